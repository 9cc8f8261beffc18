/*
 * Replaces the whole back stack with the main screen, which opens on the learning tab.
 */
package com.ixdalio.app.rong

import cafe.adriel.voyager.navigator.Navigator

import com.ixdalio.app.rong.ui.app.MainScreen
import com.ixdalio.app.rong.ui.learning.LearningTabScreen

suspend fun Navigator.openMainLearning() {
    replaceAll(MainScreen(LearningTabScreen))
}
