/*
 * Keeps a recent-search history in a preferences DataStore as one JSON-encoded list of
 * SearchHistoryRecord under a single key. Each writer runs inside dataStore.edit, decoding the
 * stored list, changing it and writing it back, so edits apply one after another on the whole
 * list. Reads go through getSearchRecords, whose Flow emits again after every change.
 */
package com.ixdalio.course.search

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ixdalio.app.service.course.model.SearchHistoryRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/**
 * 搜索历史记录管理器
 */
object SearchHistoryManager {
    /**
     * The delegate yields one preferences store with this name, which every function below reads
     * and edits.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "SearchHistoryManager")

    /**
     * The whole history lives in this single string, so each change rewrites the full list.
     */
    private val RECORD = stringPreferencesKey("record")

    private const val TAG = "SearchHistoryManager"

    /**
     * 添加或更新搜索记录
     * @receiver 应用上下文，用于访问DataStore
     * @param text 要保存的搜索文本
     */
    suspend fun Context.addSearchRecord(text: String) {
        // Empty text is ignored, so blank queries never enter the history.
        if (text.isEmpty()) return
        Log.d(TAG, "addSearchRecord: $text")
        val newRecord = SearchHistoryRecord(text = text, time = System.currentTimeMillis())
        dataStore.edit { preferences ->
            val jsonStr = preferences[RECORD]
            val records = if (jsonStr != null) {
                val tmp = Json.decodeFromString<List<SearchHistoryRecord>>(jsonStr).toMutableList()
                // 如果找到相同文本的记录，则更新其时间戳
                tmp.removeIf { it.text == text }
                // Removing and then appending keeps one entry per text; re-adding an old query
                // gives it the newest time, so it moves to the top of getSearchRecords.
                tmp.add(newRecord)
                tmp
            } else {
                listOf(newRecord)
            }
            preferences[RECORD] = Json.encodeToString(records)
        }
    }

    /**
     * 移除指定文本的搜索记录
     * @receiver 应用上下文，用于访问DataStore
     * @param text 要移除的搜索文本
     */
    suspend fun Context.removeSearchRecord(text: String) {
        if (text.isEmpty()) return
        Log.d(TAG, "removeSearchRecord: $text")
        dataStore.edit { preferences ->
            val jsonStr = preferences[RECORD]
            // With no stored list there is nothing to remove, so the store is left unchanged.
            if (jsonStr != null) {
                val records = Json.decodeFromString<List<SearchHistoryRecord>>(jsonStr).toMutableList()
                // 移除所有匹配的记录
                records.removeIf { it.text == text }
                preferences[RECORD] = Json.encodeToString(records)
            }
        }
    }

    /**
     * 清空所有搜索记录
     * @receiver 应用上下文，用于访问DataStore
     */
    suspend fun Context.removeAllSearchRecord() {
        Log.d(TAG, "removeAllSearchRecord: ")
        // Once the key is removed, getSearchRecords emits an empty list.
        dataStore.edit { preferences ->
            preferences.remove(RECORD)
        }
    }

    /**
     * 获取搜索记录（按时间倒序排列，最多返回10条）
     * @receiver 应用上下文，用于访问DataStore
     * @return Flow<List<String>> 返回排序后的搜索文本列表
     */
    fun Context.getSearchRecords(): Flow<List<String>> {
        // The full list stays stored; only the ten newest texts by time are exposed here.
        return dataStore.data.map { preferences ->
            val jsonStr = preferences[RECORD]
            if (jsonStr != null) {
                Json.decodeFromString<List<SearchHistoryRecord>>(jsonStr)
                    .sortedByDescending { it.time }
                    .take(10)
                    .map { it.text }
            } else {
                emptyList()
            }
        }
    }
}
