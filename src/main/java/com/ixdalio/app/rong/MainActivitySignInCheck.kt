package com.ixdalio.app.rong

import com.ixdalio.app.rong.ui.user.userScreenModel

// Checks for app dialogs each time the sign-in state reports a signed-in user.
suspend fun refreshExchangerState() {
    // collect suspends the caller until the sign-in flow completes.
    userScreenModel.isSignIn().collect(MainActivitySignInCollector)
}
