/*
 * Caches the course category filter list as one JSON string in the SharedPreferences supplied by
 * the network config. Gson writes the list. Reading parses each array element back, and gives an
 * empty list when no preferences are configured or nothing is stored.
 */
package com.ixdalio.rx.network.course

import android.content.SharedPreferences
import com.ixdalio.rx.network.Network
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser

internal object ApiCourseCache {

    private const val API_COURSE_CATEGORY = "API_COURSE_CATEGORY"

    /**
     * 获取课程的筛选条件
     */
    fun courseCategory(): List<CourseCategoryModel.ListModel> {
        val preferences: SharedPreferences = Network.networkConfig.sharedPreferencesForApi() ?: return arrayListOf()
        val json = preferences.getString(API_COURSE_CATEGORY, "") ?: ""
        return when {
            // A blank string means nothing has been cached yet, which avoids parsing an empty
            // value.
            json.isBlank() -> arrayListOf()
            else -> fromJsonList(json, CourseCategoryModel.ListModel::class.java)
        }
    }

    /**
     * 缓存课程的筛选条件
     */
    fun courseCategory(list: List<CourseCategoryModel.ListModel>) {
        val preferences: SharedPreferences = Network.networkConfig.sharedPreferencesForApi() ?: return
        // apply writes asynchronously, so a read straight after may still come from the in-memory
        // copy.
        preferences.edit().putString(API_COURSE_CATEGORY, Gson().toJson(list) ?: "").apply()
    }


    private fun <T> fromJsonList(json: String, cls: Class<T>): ArrayList<T> {
        val mList = ArrayList<T>()
        // Elements are parsed one by one with the given class, because a Class token cannot carry
        // the List element type. Malformed JSON or a non-array value throws here.
        val array: JsonArray = JsonParser.parseString(json).asJsonArray
        for (elem in array) {
            mList.add(Gson().fromJson<T>(elem, cls))
        }
        return mList
    }
}
