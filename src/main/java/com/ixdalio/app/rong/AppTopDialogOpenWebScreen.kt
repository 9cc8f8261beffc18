package com.ixdalio.app.rong

import cafe.adriel.voyager.navigator.Navigator

import com.ixdalio.app.rong.navigator.openWebScreen
import com.ixdalio.app.service.course.model.ResultDialogActionData

suspend fun Navigator.openWebOrProfile(data: ResultDialogActionData) {
    // A forced page (data.force) can't be left with back.
    openWebScreen(data.url, enableBackHandle = !data.force)
}
