/*
 * Logs the user out: updateToken receives an empty string, then the user screen model gets
 * OnLogout.
 */
package com.ixdalio.app.rong

import com.ixdalio.app.rong.ui.user.UserAction
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.app.service.AppServiceInfo

suspend fun MainActivity.logoutUser() {
    with(AppServiceInfo) { this@logoutUser.updateToken("") }
    userScreenModel.dispatch(UserAction.OnLogout)
}
