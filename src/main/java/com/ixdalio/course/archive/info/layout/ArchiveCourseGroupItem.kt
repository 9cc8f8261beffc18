/*
 * Draws one archive course group as a full-width column on the theme's surface color, with the
 * group title first and then one ArchiveInfoCourseItem per child, in list order.
 */
package com.ixdalio.course.archive.info.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.course.model.ArchiveCourseGroup

@Composable
fun ArchiveCourseGroupItem(
    groupItem: ArchiveCourseGroup,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes before fillMaxWidth and background, so any padding the caller
    // passes sits outside the surface color.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
    ) {
        Text(
            text = groupItem.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 14.dp),
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 22.5.sp
        )

        // An empty children list leaves only the title. Each child gets the default modifier and
        // no spacing is added here.
        groupItem.children.forEach {
            ArchiveInfoCourseItem(it)
        }
    }
}
