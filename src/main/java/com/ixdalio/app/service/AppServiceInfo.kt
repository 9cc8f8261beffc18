/*
 * Holds the selected backend environment and a token, persisting both in a Preferences DataStore
 * named "AppServiceInfo". Call initEnv first, in its own coroutine, because it keeps collecting
 * the stored env name into currentEnv. updateEnv writes that name back, and the token is read and
 * written separately.
 */
package com.ixdalio.app.service

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object AppServiceInfo {

    private var enableSwitchEnv: Boolean = false

    /**
     * Starts at the first env until initEnv or updateEnv replaces it.
     */
    var currentEnv: Env = envList.first()
        private set

    /**
     * Order matters: the first entry is both the starting env and the fallback for unknown names.
     */
    val envList: List<Env>
        get() = listOf(
            ProductConfig,
            TestConfig,
            DevelopConfig,
        )

    //region DataStore

    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "AppServiceInfo")

    private val ENV = stringPreferencesKey("env")
    private val TOKEN = stringPreferencesKey("token")

    //endregion

    // Keeps collecting the stored env name and switches to the matching env, falling back to the first one.
    suspend fun Context.initEnv(enableSwitchEnv: Boolean, defaultEnvName: String) {
        // Set before collecting, because collect below does not return while the flow stays
        // active.
        this@AppServiceInfo.enableSwitchEnv = enableSwitchEnv
        dataStore.data
            .map { preferences ->
                preferences[ENV] ?: defaultEnvName
            }.collect { envString ->
                currentEnv = envList.firstOrNull { it.name == envString } ?: envList.first()
            }
    }

    suspend fun Context.updateEnv(env: Env) {
        // Ignored unless initEnv enabled switching, so the env stays fixed.
        if (enableSwitchEnv.not()) {
            return
        }

        // Set in memory first, so callers see the new env before the write finishes.
        currentEnv = env

        dataStore.edit { preferences ->
            preferences[ENV] = env.name
        }
    }

    suspend fun Context.updateToken(token: String) {
        dataStore.edit { preferences ->
            preferences[TOKEN] = token
        }
    }

    fun Context.getToken(): Flow<String> {
        return dataStore.data
            .map { preferences ->
                preferences[TOKEN] ?: ""
            }
    }
}
