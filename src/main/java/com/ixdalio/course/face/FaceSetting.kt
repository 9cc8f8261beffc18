/*
 * Keeps one boolean flag in a preferences DataStore; one extension streams it to a callback, the
 * other overwrites it.
 */
package com.ixdalio.course.face

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.map

object FaceSetting {
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore("FaceSetting")

    private val IS_SHOW_FACE_TIP_DIALOG = booleanPreferencesKey("is_show_face_tip_dialog")

    /**
     * Calls block with true until the key is written, then with each new value; collect suspends
     * until the coroutine is cancelled.
     */
    suspend fun Context.isShowFaceTipDialog(block: (Boolean) -> Unit) {
        dataStore.data.map { pref ->
            pref[IS_SHOW_FACE_TIP_DIALOG] ?: true
        }.collect { block(it) }
    }

    /**
     * Called without an argument, this stores false.
     */
    suspend fun Context.updateFaceTipDialogSetting(isShow: Boolean = false) {
        dataStore.edit { pref ->
            pref[IS_SHOW_FACE_TIP_DIALOG] = isShow
        }
    }
}
