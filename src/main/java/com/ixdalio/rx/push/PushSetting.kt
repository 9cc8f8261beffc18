/*
 * Stores push preferences in the app's default SharedPreferences under four fixed keys: an on/off
 * switch, a bind flag, a channel id and a user id. Each read returns a default when its key is
 * missing. Each write uses apply(), which queues the disk write in the background while later
 * reads in the same process already see the new value.
 */
package com.ixdalio.rx.push

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class PushSetting {
    private val keyPushAvailable = "keyPushAvailable"
    private val keyBindFlag = "bind_flag"
    private val keyChannelId = "push_channel_id"
    private val keyUserId = "push_user_id"
    fun isAvailable(context: Context): Boolean {
        // A missing key yields true, so push counts as enabled until it is turned off.
        return getSP(context).getBoolean(keyPushAvailable, true)
    }

    fun updatePushStatus(context: Context, available: Boolean) {
        getSP(context).edit().putBoolean(keyPushAvailable, available).apply()
    }

    fun updateBindFlag(context: Context, flag: String) {
        getSP(context).edit().putString(keyBindFlag, flag).apply()
    }

    fun getChannelId(context: Context): String {
        return getSP(context).getString(keyChannelId, "") ?: ""
    }

    fun updateChannelId(context: Context, pushChannelId: String) {
        getSP(context).edit().putString(keyChannelId, pushChannelId).apply()
    }

    fun getUserId(context: Context): String {
        return getSP(context).getString(keyUserId, "") ?: ""
    }

    fun updateUserId(context: Context, pushUserId: String) {
        getSP(context).edit().putString(keyUserId, pushUserId).apply()
    }

    private fun getSP(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }
}
