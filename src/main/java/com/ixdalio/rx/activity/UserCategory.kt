/*
 * Stores, in default shared preferences, whether the category picker should still be shown at
 * launch, and opens that picker. The flag reads as true until hideInLaunch writes false, and
 * nothing shown sets it back.
 */
package com.ixdalio.rx.activity

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager

object UserCategory {
    private const val KEY_IS_SHOW_IN_LAUNCH = "KEY_IS_SHOW_IN_LAUNCH"

    fun isShowUserCategory(context: Context): Boolean {
        val sharedPreference = PreferenceManager.getDefaultSharedPreferences(context)
        return sharedPreference.getBoolean(KEY_IS_SHOW_IN_LAUNCH, true)
    }

    fun hideInLaunch(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(KEY_IS_SHOW_IN_LAUNCH, false).apply()
    }

    fun openShowUserCategory(context: Context) {
        context.startActivity(Intent(context, UserCategoryActivity::class.java))
    }
}
