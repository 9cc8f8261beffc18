/*
 * Draws one row of a course's section list. The section name and duration fill the left side, and
 * an optional element sits on the right: a free-preview tag or the section's download status,
 * chosen by the course's isShowBuy flag.
 */
package com.ixdalio.rx.compose.course.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.rx.compose.theme.AppGreen
import com.ixdalio.rx.network.course.CourseInfoModel
import com.ixdalio.rx.utils.TimeUtils

@Composable
fun SectionItem(
    modifier: Modifier = Modifier,
    course: CourseInfoModel.CourseModel,
    chapter: CourseInfoModel.ChapterModel,
    section: CourseInfoModel.SectionModel,
    isCurrentPlay: Boolean
) {
    // The two paddings add up, so the start edge gets 8dp + 8dp = 16dp while the other edges get
    // 8dp.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp)
            .padding(start = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 makes the text column take all leftover width, which pushes the right-side
        // element to the end of the row.
        Column(
            modifier = Modifier.weight(1.0f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The force-unwrap needs section.name to be non-null, or it throws. The name turns
            // AppGreen only for the section that is playing.
            Text(
                text = section.name!!,
                color = if (isCurrentPlay) AppGreen else Color(0xFF666666),
                fontSize = 13.sp
            )
            // The duration is scaled by 1000 as a Long before formatting, so 90 becomes 90000.
            Text(
                text = "时长：${TimeUtils.getShortTimeStr(section.duration * 1000L)}",
                color = Color(0xFF666666),
                fontSize = 11.sp
            )
        }
        // When isShowBuy is true, only free-play sections show a tag and the rest show nothing on
        // the right; otherwise every section shows its download status.
        if (course.isShowBuy) {
            if (section.isFreePlay) {
                Text(
                    text = "可试看",
                    color = Color(0xFF666666),
                    fontSize = 11.sp
                )
            }
        } else {
            SectionDownloadStatus(course = course, chapter = chapter, section = section)
        }
    }
}
