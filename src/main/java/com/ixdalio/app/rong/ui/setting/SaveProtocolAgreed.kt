/*
 * Records the protocol agreement through IntroSetting's Context extension; must be called from a
 * coroutine.
 */
package com.ixdalio.app.rong.ui.setting

import android.content.Context
import com.ixdalio.app.rong.ui.intro.IntroSetting

internal suspend fun saveProtocolAgreed(context: Context, isAgree: Boolean) {
    with(IntroSetting) { context.updateIntroProtocolSetting(isAgree) }
}
