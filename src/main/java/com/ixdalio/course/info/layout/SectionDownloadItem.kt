/*
 * Draws one course-section row in a download list: a playlist-style indicator on the left, the
 * section name, and a trailing status element picked from the section's current download status.
 * PlaylistIndicatorRow takes the indicator as its second argument and the row content as a
 * trailing lambda, whose modifiers use weight and vertical align. The status is read from
 * sectionWrapper.downloadStatus.value while composing, and a when expression maps it to a spinner,
 * a done icon, a percentage text or a download icon.
 */
package com.ixdalio.course.info.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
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
import com.ixdalio.course.download.model.DownloadSectionInfoWrapper
import com.ixdalio.course.download.model.DownloadStatus
import java.util.Locale

/**
 * isLast only affects the indicator's dividers; nothing else in the row changes for the last item.
 */
@Composable
fun SectionDownloadItem(
    sectionWrapper: DownloadSectionInfoWrapper, modifier: Modifier = Modifier, isLast: Boolean = false
) {
    PlaylistIndicatorRow(modifier, {
        // The top divider is always shown while the bottom one is dropped for the last item, so
        // the connecting line ends at the final section.
        PlaylistIndicator(
            R.drawable.ic_play_list_item,
            Modifier.padding(horizontal = 7.dp),
            isShowTopDivider = true,
            isShowBottomDivider = !isLast,
            iconMarginTop = 12.dp
        )
    }) {
        // weight(1f) gives the name all width left over, pushing the status element to the row's
        // end.
        Text(
            text = sectionWrapper.section.name,
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 12.dp),
            color = Color(0xFF333333),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp
        )

        // Binding the status to a val lets the Running branch read progressPercent after the is
        // check.
        when (val status = sectionWrapper.downloadStatus.value) {
            DownloadStatus.Pending -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.CenterVertically)
                )
            }

            DownloadStatus.Success -> {
                Icon(
                    imageVector = Icons.Default.DownloadDone,
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.CenterVertically),
                    tint = Color(0xFF666666)
                )
            }

            is DownloadStatus.Running -> {
                // progressPercent is scaled by 100, so 0.4567 shows as 45.67 followed by a
                // full-width percent sign; the default locale decides the decimal separator.
                Text(
                    text = String.format(
                        Locale.getDefault(),
                        "%.2f\uff05",
                        status.progressPercent * 100f
                    ),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color(0xFF666666),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                )
            }

            else -> {
                // Any status not matched above shows the plain download icon.
                Image(
                    painter = painterResource(id = R.drawable.ic_download),
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.CenterVertically)
                )
            }
        }
    }
}
