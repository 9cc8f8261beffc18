/*
 * On resume, asks the app config view model to fetch the app config again.
 */
package com.ixdalio.app.rong

import com.ixdalio.app.rong.ui.app.AppConfigAction
import com.ixdalio.app.rong.ui.app.appConfigViewModel

suspend fun onResumeUpdate() {
    appConfigViewModel.dispatch(AppConfigAction.GetAppConfig)
}
