/*
 * Saves the user's name in a Preferences DataStore and reads it back as a Flow; both functions are
 * Context extensions, callable only with LocalUserInfo in scope.
 */
package com.ixdalio.app.rong.ui.user

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ixdalio.app.service.user.model.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object LocalUserInfo {
    private val USER_NAME = stringPreferencesKey("USER_NAME")

    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = "LocalUserInfo"
    )

    /**
     * Only userName is written; edit suspends until the change is committed.
     */
    suspend fun Context.updateUserInfo(userInfo: UserInfo) {
        this.dataStore.edit { t ->
            t[USER_NAME] = userInfo.userName
        }
    }

    fun Context.getUsername(): Flow<String> {
        return this.dataStore.data.map {
            // Emits an empty string until a name is saved, then again on each change.
            it[USER_NAME] ?: ""
        }
    }
}
