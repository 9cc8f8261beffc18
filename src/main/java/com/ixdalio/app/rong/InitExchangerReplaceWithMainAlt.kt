package com.ixdalio.app.rong

import cafe.adriel.voyager.navigator.Navigator

import com.ixdalio.app.rong.ui.app.MainScreen
import com.ixdalio.app.rong.ui.learning.LearningTabScreen

suspend fun initExchangerReplaceWithMainAlt(navigator: Navigator) {
    // Same as initExchangerReplaceWithMain: the back stack is replaced by the main screen only.
    navigator.replaceAll(MainScreen(LearningTabScreen))
}
