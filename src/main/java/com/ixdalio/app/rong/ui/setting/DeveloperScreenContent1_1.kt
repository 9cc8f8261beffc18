package com.ixdalio.app.rong.ui.setting

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixdalio.app.rong.ui.intro.IntroSetting

internal suspend fun loadOpenIntro(context: Context, isOpenIntro: MutableState<Boolean>) {
    // The flag arrives through the callback; until it runs, isOpenIntro keeps its previous value.
    IntroSetting.isOpenIntro(context) {
        isOpenIntro.value = it
    }
}
