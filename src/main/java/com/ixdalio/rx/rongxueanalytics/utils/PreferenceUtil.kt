/*
 * Stores the time in milliseconds of the last upload in a private preferences file, and reads it
 * back.
 */
package com.ixdalio.rx.rongxueanalytics.utils

import android.content.Context
import android.content.SharedPreferences

class PreferenceUtil(context: Context) {

    private val preference: SharedPreferences =
        context.getSharedPreferences("rongxue_analytices", Context.MODE_PRIVATE)

    fun saveLastUploadTime() {
        preference.edit().putLong(KEY_LAST_TIME, System.currentTimeMillis()).apply()
    }

    /**
     * Reads 0 until saveLastUploadTime has run once.
     */
    val lastUploadTime: Long get() = preference.getLong(KEY_LAST_TIME, 0L)

    companion object {
        private const val KEY_LAST_TIME = "KEY_LAST_TIME"
    }
}
