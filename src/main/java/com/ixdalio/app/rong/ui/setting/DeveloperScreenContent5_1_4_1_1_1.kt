package com.ixdalio.app.rong.ui.setting

import android.content.Context
import com.ixdalio.app.rong.ui.intro.IntroSetting

/**
 * Must run in a coroutine; the flag is written through IntroSetting.
 */
internal suspend fun saveIntroProtocolSetting(context: Context, isAgree: Boolean) {
    IntroSetting.updateIntroProtocolSetting(context, isAgree)
}
