package com.ixdalio.app.rong

import cafe.adriel.voyager.navigator.Navigator

import com.ixdalio.app.rong.navigator.openWebScreen
import com.ixdalio.app.service.course.model.ResultDialogActionData

suspend fun appTopDialogOpenWebScreen(navigator: Navigator, data: ResultDialogActionData) {
    // When data.force is true, token is passed as false, and when force is false, token is true.
    navigator.openWebScreen(data.url, token = !data.force)
}
