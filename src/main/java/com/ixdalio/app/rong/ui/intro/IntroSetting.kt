/*
 * Keeps two intro flags in the "IntroSetting" Preferences DataStore. The read functions collect
 * the data flow and call block on every change, so they suspend until their coroutine is
 * cancelled.
 */
package com.ixdalio.app.rong.ui.intro

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.map

object IntroSetting {

    private val Context.dataStore by preferencesDataStore(name = "IntroSetting")

    private val IS_OPEN_INTRO = booleanPreferencesKey("is_open_intro")

    private val IS_AGREE_INTRO_PROTOCOL = booleanPreferencesKey("is_agree_intro_protocol")

    /*
    * 默认打开
    * */
    suspend fun Context.isOpenIntro(block:(Boolean)->Unit){
        dataStore.data.map {
            // An unset key reads true, so the intro shows until a value is saved.
            it[IS_OPEN_INTRO] ?: true
        }.collect {
            block(it)
        }
    }
    /**
     * Called with no argument, this turns the intro off.
     */
    suspend fun Context.updateIntroSetting(isOpen : Boolean = false){
        dataStore.edit {
            it[IS_OPEN_INTRO] = isOpen
        }

    }

    /*
    * 判断默认false
    * */
    suspend fun Context.isAgreeIntroProtocol(block:(Boolean)->Unit){
        dataStore.data.map {
            // An unset key reads false until agreement is saved.
            it[IS_AGREE_INTRO_PROTOCOL] ?:false
        }.collect {
            block(it)
        }
    }
    /**
     * Called with no argument, this records agreement.
     */
    suspend fun Context.updateIntroProtocolSetting(agree : Boolean = true){
        dataStore.edit {
            it[IS_AGREE_INTRO_PROTOCOL] = agree
        }
    }


}
