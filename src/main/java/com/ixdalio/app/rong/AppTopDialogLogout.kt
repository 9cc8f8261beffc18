package com.ixdalio.app.rong

import com.ixdalio.app.rong.ui.user.UserAction
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.app.service.AppServiceInfo

suspend fun appTopDialogLogout(activity: MainActivity) {
    // The stored token is overwritten with an empty string before OnLogout is dispatched.
    AppServiceInfo.updateToken(activity, "")
    userScreenModel.dispatch(UserAction.OnLogout)
}
