package com.ixdalio.planmodulekotlin.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object PlanTimeUtils {
    /**
     * "yyyy-MM-dd HH:mm:ss" to milliseconds; a missing or unreadable time gives 0.
     */
    fun dateToStamp(time: String?): Long {
        if (time.isNullOrEmpty()) return 0
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time)?.time ?: 0
        } catch (e: ParseException) {
            0
        }
    }
}
