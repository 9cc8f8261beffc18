/*
 * Caches two ad lists as JSON strings in private shared preferences, one under a general key and
 * one for course categories. Lists are converted to and from JSON through Network helpers. The
 * getters re-read and re-parse the stored string on each access rather than keeping a copy.
 */
package com.ixdalio.adsmodule

import android.content.Context
import android.content.SharedPreferences

import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.ad.AdModel

class PreferenceUtils(context: Context) {
    private val mPreferences: SharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)

    internal val adsList: List<AdModel>
        get() {
            val json = mPreferences.getString(KEY_ADS, "") ?: ""
            return Network.jsonToModelList(json, AdModel::class.java)
        }

    internal val courseCategoryAdsList: List<AdModel>
        get() {
            val json = mPreferences.getString(KEY_COURSE_CATEGORY_ADS, "") ?: ""
            return Network.jsonToModelList(json, AdModel::class.java)
        }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background; the
     * whole stored list is replaced, not merged.
     */
    fun saveAdsList(list: List<AdModel>) {
        mPreferences.edit().putString(KEY_ADS, Network.modelListToJson(list, AdModel::class.java)).apply()
    }

    fun saveCourseCategoryAdsList(list: List<AdModel>) {
        mPreferences.edit().putString(KEY_COURSE_CATEGORY_ADS, Network.modelListToJson(list, AdModel::class.java)).apply()
    }

    companion object {
        private const val KEY_ADS = "key_ads"
        private const val KEY_COURSE_CATEGORY_ADS = "key_course_category_ads"
        private const val SHARED_PREFERENCE_NAME = "ixdalio_preferences"
    }


}
