/*
 * Renders a course's basic info card in Compose: a title, a row of hour, duration and teacher
 * text, and an optional action row. The action row appears only for paid courses. It holds up to
 * three parts, each chosen on its own from courseInfo: a progress bar when progress is non-null, a
 * remove control when removable, and a download control when not live. Clicks go straight to the
 * caller's onRemoveClick and onDownloadClick callbacks, so the composable keeps no state and
 * redraws from courseInfo on each recomposition.
 */
package com.ixdalio.course.info.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.course.R
import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.course.plan.info.layout.TagTitle
import com.ixdalio.tool.layout.AppLinearProgressIndicator

/**
 * The caller's modifier comes first in the Column's chain, ahead of this function's background and
 * padding, so any size the caller sets includes the colored, padded area.
 */
@Composable
fun BasicInfo(
    courseInfo: CourseInfo,
    modifier: Modifier = Modifier,
    onRemoveClick: () -> Unit,
    onDownloadClick: () -> Unit
) {
    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.background)
            .padding(15.dp)
    ) {
        // title
        TagTitle(courseInfo.name)
        // hour, duration, teacher
        Row(
            modifier = Modifier.padding(top = 11.dp)
        ) {
            Text(
                text = courseInfo.hour,
                color = Color(0xFF999999),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.5.sp
            )
            Text(
                text = courseInfo.duration,
                modifier = Modifier.padding(start = 25.dp),
                color = Color(0xFF999999),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.5.sp
            )
            // The weighted Spacer takes all leftover width, which pushes the teacher to the right
            // end while hour and duration stay left, 25dp apart.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = courseInfo.teacher,
                color = Color(0xFF999999),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.5.sp
            )
        }
        // progress, remove, download
        val progress = courseInfo.progress
        // This outer test mirrors the three inner checks, so the row is emitted only when at least
        // one child will show. For example, a paid course with null progress, not removable and
        // live gets no row and no 10dp top gap. Unpaid courses never get the row, whatever the
        // other flags are.
        if (courseInfo.paid && (progress != null || courseInfo.removable || !courseInfo.live)) {
            Row(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                // Reading progress into a local val lets the compiler treat it as non-null inside
                // this branch.
                if (progress != null) {
                    Text(
                        text = "学习进度",
                        color = Color(0xFF999999),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 16.5.sp
                    )
                    // With weight(1f) the bar fills whatever width the label and controls leave,
                    // ending 20dp before them. Without progress, the row's End arrangement packs
                    // the remaining controls to the right.
                    AppLinearProgressIndicator(
                        progress = progress.toFloat(),
                        modifier = Modifier
                            .padding(start = 10.dp, end = 20.dp)
                            .weight(1f),
                    )
                }
                // The whole icon-and-label Row is the click target, so tapping either one calls
                // onRemoveClick.
                if (courseInfo.removable) {
                    Row(
                        modifier = Modifier.clickable(onClick = onRemoveClick),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A null contentDescription leaves the icon unlabeled for accessibility,
                        // and the text beside it carries the meaning.
                        Image(
                            painter = painterResource(R.drawable.ic_close),
                            contentDescription = null,
                            modifier = Modifier.size(12.dp)
                        )
                        Text(
                            text = "移除",
                            modifier = Modifier.padding(start = 6.dp),
                            color = Color(0xFF999999),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 16.5.sp
                        )
                    }
                }
                // The 16dp start padding comes before clickable in the chain, so that gap does not
                // respond to taps.
                if (!courseInfo.live) {
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .clickable(onClick = onDownloadClick),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only the download icon is tinted grey here, while the close icon keeps
                        // its drawable's own colors.
                        Image(
                            painter = painterResource(R.drawable.ic_download),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(Color(0xFF999999)),
                            modifier = Modifier.size(12.dp)
                        )
                        Text(
                            text = "缓存",
                            modifier = Modifier.padding(start = 6.dp),
                            color = Color(0xFF999999),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 16.5.sp
                        )
                    }
                }
            }
        }
    }
}
