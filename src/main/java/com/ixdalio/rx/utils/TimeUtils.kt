package com.ixdalio.rx.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Times as the screens show them: durations of sections and videos, and the age of a message.
 */
object TimeUtils {

    /**
     * A duration in milliseconds as "mm:ss", or "H:mm:ss" from one hour on.
     */
    @JvmStatic
    fun getShortTimeStr(millis: Number): String {
        val seconds = maxOf(millis.toLong(), 0L) / 1000
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds % 60)
        }
    }

    /**
     * A server time "yyyy-MM-dd HH:mm[:ss]" told by its age: 刚刚, n分钟前, n小时前, 昨天 HH:mm, then
     * the date. Null gives ""; text that isn't such a time is shown as it is.
     */
    @JvmStatic
    fun getDateTimeDescription(time: String?): String {
        if (time.isNullOrBlank()) return ""
        val pattern = if (time.trim().length > 16) "yyyy-MM-dd HH:mm:ss" else "yyyy-MM-dd HH:mm"
        val date = try {
            SimpleDateFormat(pattern, Locale.US).parse(time.trim())
        } catch (e: ParseException) {
            null
        } ?: return time
        val diff = System.currentTimeMillis() - date.time
        if (diff >= 0 && diff < 60 * 1000L) return "刚刚"
        if (diff >= 0 && diff < 60 * 60 * 1000L) return "${diff / 60000}分钟前"
        val then = Calendar.getInstance().apply { this.time = date }
        val today = Calendar.getInstance()
        val sameDay = { a: Calendar, b: Calendar ->
            a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
        }
        if (diff >= 0 && sameDay(then, today)) return "${diff / 3600000}小时前"
        val yesterday = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) }
        if (sameDay(then, yesterday)) return "昨天 " + SimpleDateFormat("HH:mm", Locale.US).format(date)
        val format = if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) "MM-dd HH:mm" else "yyyy-MM-dd"
        return SimpleDateFormat(format, Locale.US).format(date)
    }
}
