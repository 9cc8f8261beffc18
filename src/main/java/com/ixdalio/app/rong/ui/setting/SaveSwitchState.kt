/*
 * Writes the intro switch state through IntroSetting's Context extension; suspends, so call it
 * from a coroutine.
 */
package com.ixdalio.app.rong.ui.setting

import android.content.Context
import com.ixdalio.app.rong.ui.intro.IntroSetting

internal suspend fun saveSwitchState(context: Context, isOpen: Boolean) {
    with(IntroSetting) { context.updateIntroSetting(isOpen) }
}
