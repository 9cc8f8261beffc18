/*
 * Pushes the stored protocol agreement from IntroSetting into Compose state, overwriting it each
 * time the callback gets a value.
 */
package com.ixdalio.app.rong.ui.setting

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixdalio.app.rong.ui.intro.IntroSetting

internal suspend fun syncProtocolAgreed(context: Context, isAgreeProtocol: MutableState<Boolean>) {
    with(IntroSetting) { context.isAgreeIntroProtocol {
        isAgreeProtocol.value = it
    } }
}
