/*
 * Shows a download state as an optional 25 dp icon beside a 12 sp label. Three private mappers
 * turn the integer status into the icon, the label text and the label colour. The label also
 * depends on the item: without one it always reads as the download prompt, and while downloading
 * it shows percent progress worked out from the item's sizes.
 */
package com.ixdalio.rx.compose.course.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.qx.R
import com.ixdalio.qx.download.entity.DownloadItem

// Status codes: -1 failed, 1 waiting, 2 downloading, 3 downloaded
@Composable
fun DownloadStatus(
    modifier: Modifier = Modifier,
    downloadStatus: Int,
    downloadItem: DownloadItem?
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A finished download (3) shows only text, so the icon mapper is never asked about status
        // 3.
        if (downloadStatus != 3) {
            Image(
                painter = painterResource(getActionIconResId(downloadStatus)),
                contentDescription = null,
                modifier = Modifier.size(25.dp)
            )
        }
        Text(
            text = getActionText(downloadStatus, downloadItem),
            color = getActionTextColor(downloadStatus),
            fontSize = 12.sp
        )
    }
}

private fun getActionText(status: Int, item: DownloadItem?): String {
    // A missing item overrides every status, so even status 3 shows the download prompt.
    return if (item == null) {
        "下载课程"
    } else when (status) {
        1 -> "等待下载"
        -1 -> "下载失败"
        2 -> {
            // Without a known total, the generic downloading label is shown. For example, 512 of
            // 2048 gives 0.25 × 100 = 25, shown as "25%". The toInt call truncates, so 99.9 shows
            // as 99%.
            if (item.total_size > 0) {
                (item.download_size.toFloat() / item.total_size * 100).toInt().toString() + "%"
            } else {
                "下载中"
            }
        }

        3 -> "课程已下载"
        else -> "下载课程"
    }
}

private fun getActionTextColor(status: Int): Color {
    // Only a failed download turns the label red; every other status uses the grey.
    return if (status == -1) {
        Color.Red
    } else {
        Color(0xFF999999)
    }
}

private fun getActionIconResId(status: Int): Int {
    // Status 0 and any other unlisted code fall back to the same icon as a failure.
    return when (status) {
        2 -> R.drawable.pausedown
        -1 -> R.drawable.undownload
        1 -> R.drawable.waitingdown
        else -> R.drawable.undownload
    }
}
