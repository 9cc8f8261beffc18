/*
 * Renders one downloaded-course row at a fixed 80dp height, with a cover image on the left and a
 * text column filling the rest. The column puts the course name at the top and, at the bottom, the
 * formatted file size plus an optional learning button. The button is built only when a click
 * handler is passed, so a caller hides it by passing null.
 */
package com.ixdalio.course.download.course.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.course.download.database.CourseEntityItem
import com.ixdalio.course.layout.CourseCover
import com.ixdalio.tool.format.formatFileSize
import com.ixdalio.tool.layout.AppElevatedButton

/**
 * A null onLearningClick removes the button entirely rather than showing a disabled one; the
 * caller's modifier is applied only to the outer row.
 */
@Composable
fun DownLoadCourseItem(
    modifier: Modifier = Modifier,
    course: CourseEntityItem,
    onLearningClick: (() -> Unit)?
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(80.dp)
    ) {
        // With matchHeightConstraintsFirst set to true, the width is derived from the filled
        // height: 80dp tall gives about 142.5dp wide (80 × 130 / 73). Clipping comes before
        // background, so the tint is drawn inside the rounded shape.
        CourseCover(
            coverUrl = course.cover,
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(130 / 73F, true)
                .clip(RoundedCornerShape(6.dp))
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
            courseName = course.name
        )
        // weight(1f) gives this column whatever width the cover leaves, and SpaceBetween pins the
        // title to the top and the size row to the bottom of the 80dp.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(start = 10.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = course.name,
                color = Color(0xFF333333),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 21.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            // SpaceBetween keeps the size label at the left and the button at the right, and
            // Bottom alignment lines up their lower edges.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                Text(
                    text = course.fileSize.formatFileSize(),
                    color = Color(0xFF999999),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 18.sp,
                )
                if (onLearningClick != null) {
                    // The 100dp width cap keeps the button from crowding the size label, and a
                    // line height equal to the font size keeps the button short.
                    AppElevatedButton(
                        modifier = Modifier.widthIn(max = 100.dp),
                        onClick = onLearningClick,
                        text = "进入学习",
                        shape = RoundedCornerShape(4.dp),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        textStyle = LocalTextStyle.current.copy(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 16.sp,
                        )
                    )
                }
            }
        }
    }
}
