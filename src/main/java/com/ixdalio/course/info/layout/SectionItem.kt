/*
 * Draws one entry of a course chapter list, with a play-icon timeline indicator beside the
 * chapter's name and a detail row showing its optional type badge, its duration and its study
 * status. The isLast flag controls the timeline connector, and isCurrent changes how the entry is
 * styled.
 */
package com.ixdalio.course.info.layout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.ixdalio.app.course.R
import com.ixdalio.app.service.course.model.CourseChapter

@Composable
fun SectionItem(
    section: CourseChapter,
    modifier: Modifier = Modifier,
    isLast: Boolean = false,
    isCurrent: Boolean = false,
) {
    PlaylistIndicatorRow(
        modifier = modifier,
        indicator = {
            // The last section has no connecting line below its icon.
            PlaylistIndicator(
                iconResId = R.drawable.ic_play_list_item,
                modifier = Modifier.padding(horizontal = 7.dp),
                isShowTopDivider = true,
                isShowBottomDivider = isLast.not(),
                iconMarginTop = 12.dp,
            )
        },
    ) {
        // The weight(1f) makes this column take the share of space its parent leaves after the
        // indicator, so long names wrap instead of squeezing the indicator.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 12.dp)
        ) {
            // Only the current chapter gets the theme's primary color, and every other chapter
            // uses the fixed dark grey.
            Text(
                text = section.name,
                color = if (isCurrent) {
                    MaterialTheme.colorScheme.primary
                } else {
                    Color(0xFF333333)
                },
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
            )

            Row(
                modifier = Modifier.padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When type is null, both the icon and its label are skipped, so the duration
                // becomes the first item in the row and keeps its 20 dp start gap.
                section.type?.let { type ->
                    AsyncImage(
                        model = type.icon,
                        contentDescription = null,
                        modifier = Modifier.size(13.dp)
                    )

                    // The type's color is passed through toInt() and read by Color(Int) as ARGB,
                    // so it needs its alpha in the top byte. For example, 0xFFFF0000 becomes
                    // -65536, which is opaque red.
                    Text(
                        text = type.text,
                        modifier = Modifier.padding(start = 4.dp),
                        color = Color(type.color.toInt()),
                        fontSize = 12.sp,
                        lineHeight = 16.5.sp,
                    )
                }

                Text(
                    text = section.duration,
                    modifier = Modifier.padding(start = 20.dp),
                    color = Color(0xFF999999),
                    fontSize = 12.sp,
                    lineHeight = 16.5.sp,
                )

                // The isCurrent flag is passed on here too, so the status display can react to the
                // current chapter as well as to studyState.
                LearningStatus(
                    section.studyState, Modifier.padding(start = 20.dp), isCurrent
                )
            }
        }
    }
}
