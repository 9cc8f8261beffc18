/*
 * Formats a second count as zero-padded hours:minutes:seconds. For example, 3725 splits into 1
 * hour, 2 minutes and 5 seconds and becomes "01:02:05".
 */
package com.ixdalio.mediakit.play.video.util

fun Int.formattedTime(): String {
    val hourString: String
    val minuteString: String
    val secondString: String
    var formatLong = this.toLong()
    val hour = formatLong / 3600
    formatLong %= 3600
    val minute = formatLong / 60
    formatLong %= 60
    val seconds = formatLong
    // Hours have no cap, so 360000 gives "100:00:00".
    hourString = if (hour < 10) "0$hour" else "" + hour
    minuteString = if (minute < 10) "0$minute" else "" + minute
    secondString = if (seconds < 10) "0$seconds" else "" + seconds
    return "$hourString:$minuteString:$secondString"
}
