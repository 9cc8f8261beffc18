/*
 * Mirrors the stored intro switch from IntroSetting into Compose state; each value the callback
 * receives overwrites isOpenIntro.
 */
package com.ixdalio.app.rong.ui.setting

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixdalio.app.rong.ui.intro.IntroSetting

internal suspend fun syncSwitchState(context: Context, isOpenIntro: MutableState<Boolean>) {
    with(IntroSetting) { context.isOpenIntro {
        isOpenIntro.value = it
    } }
}
