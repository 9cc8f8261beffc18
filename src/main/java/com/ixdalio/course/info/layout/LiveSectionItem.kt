/*
 * Renders one live-course chapter as a list row inside a playlist indicator row. The content is a
 * column of three lines: the name with an optional live-state pill, an optional type badge with
 * the live time, and the online time with a learning status. Every value is read directly from the
 * passed CourseChapter, and nothing is held in state.
 */
package com.ixdalio.course.info.layout

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.ixdalio.app.service.course.model.CourseChapter

@Composable
fun LiveSectionItem(
    section: CourseChapter,
    modifier: Modifier = Modifier,
) {
    // The indicator content is a shared lambda, so every row reuses the same instance instead of
    // creating a new one.
    PlaylistIndicatorRow(modifier, ComposableSingletonsLiveSectionItemKt.playlistIndicator) {
        // weight(1f) comes from the receiver scope of the trailing lambda. It lets the text column
        // fill whatever space the indicator leaves.
        Column(
            modifier = Modifier.weight(1f).padding(vertical = 12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    section.name, fontSize = 14.sp, lineHeight = 20.sp, color = Color(0xFF333333),
                    fontWeight = FontWeight.Normal
                )
                // When liveState is null, no pill is drawn, and the name stays alone at the start
                // of the row.
                section.liveState?.let { liveState ->
                    Row(
                        modifier = Modifier.clip(RoundedCornerShape(50))
                            .border(
                                0.5.dp, Color(liveState.color.toInt()),
                                RoundedCornerShape(50)
                            ).padding(horizontal = 8.dp, vertical = 2.dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // An empty icon string skips the image, so the pill then shows text only.
                        if (liveState.icon.isNotEmpty()) {
                            AsyncImage(
                                liveState.icon,
                                null,
                                modifier = Modifier.padding(end = 2.dp).size(13.dp)
                            )
                        }
                        Text(
                            liveState.text,
                            color = Color(liveState.color.toInt()),
                            fontSize = 12.sp,
                            lineHeight = 16.5.sp,
                        )
                    }
                }
            }

            Row(
                modifier = Modifier.padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Copying into a local val allows the null check to smart-cast type for the uses
                // below.
                val type = section.type
                if (type != null) {
                    AsyncImage(
                        model = type.icon,
                        modifier = Modifier.size(13.dp),
                        contentDescription = null,
                    )
                    Text(
                        type.text, color = Color(type.color.toInt()),
                        modifier = Modifier.padding(start = 4.dp),
                        fontSize = 12.sp,
                        lineHeight = 16.5.sp
                    )
                }
                // The live time is always shown. Its 20dp start padding stays even when no type
                // badge precedes it, which leaves a leading gap.
                Text(
                    section.liveTime,
                    modifier = Modifier.padding(start = 20.dp),
                    color = Color(0xFF999999),
                    fontSize = 12.sp,
                    lineHeight = 16.5.sp,
                )
            }
            Row(
                modifier = Modifier.padding(top = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    section.onlineTime, color = Color(0xFF999999), fontSize = 12.sp, lineHeight = 16.5.sp
                )
                // The learning status follows the online time on the same line, separated by 20dp.
                LearningStatus(
                    section.studyState, Modifier.padding(start = 20.dp)
                )

            }
        }
    }
}
