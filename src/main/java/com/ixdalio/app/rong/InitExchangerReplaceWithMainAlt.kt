package com.ixdalio.app.rong

import cafe.adriel.voyager.navigator.Navigator

import com.ixdalio.app.rong.ui.app.MainScreen
import com.ixdalio.app.rong.ui.course.FindCourseTabScreen

suspend fun Navigator.openMainCourseScreen() {
    // Like openMainLearning, the back stack is replaced by the main screen only, here on the find-course tab.
    replaceAll(MainScreen(FindCourseTabScreen))
}
