/*
 * Renders one timeline entry as a row: a 16 dp indicator icon beside a column with the entry's
 * title and then either an empty-state block or one row per archive. No click is handled here; the
 * five callbacks pass straight to EmptyArchive or to each ArchiveListItem.
 */
package com.ixdalio.course.archive.list.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.app.course.R
import com.ixdalio.app.service.course.model.ArchiveInfo
import com.ixdalio.app.service.course.model.TimelineItem

@Composable
fun ArchiveTimelineListItem(
    timelineItem: TimelineItem,
    modifier: Modifier = Modifier,
    onCourseClick: () -> Unit,
    onApplyClick: () -> Unit,
    onViewClick: (archive: ArchiveInfo) -> Unit,
    onDownloadClick: (archive: ArchiveInfo) -> Unit,
    onResubmitClick: () -> Unit,
) {
    // Top alignment keeps the icon level with the title rather than centred on a tall column of
    // archives.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_timeline_indicator),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        // Start padding separates the text from the icon, and bottom padding leaves space below
        // this entry.
        Column(
            modifier = Modifier.padding(start = 10.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = timelineItem.title,
                color = Color(0xFF333333),
                fontWeight = FontWeight.SemiBold,
                fontSize = 16.sp,
                lineHeight = 22.5.sp
            )
            // With no items, only the course and apply callbacks are used; view, download and
            // resubmit go unused.
            if (timelineItem.items.isEmpty()) {
                EmptyArchive(
                    onCourseClick = onCourseClick,
                    onApplyClick = onApplyClick
                )
            } else {
                // Archives appear in list order, each with 15 dp of top padding, so the first also
                // sits 15 dp below the title.
                timelineItem.items.forEach { archive ->
                    ArchiveListItem(
                        info = archive,
                        onViewClick = onViewClick,
                        onDownloadClick = onDownloadClick,
                        onResubmitClick = onResubmitClick,
                        modifier = Modifier.padding(top = 15.dp)
                    )
                }
            }
        }
    }
}
