/*
 * Collects the sign-in flag and asks the app config model to check for dialogs on true.
 */
package com.ixdalio.app.rong

import com.ixdalio.app.rong.ui.app.AppConfigAction
import com.ixdalio.app.rong.ui.app.appConfigViewModel

import kotlinx.coroutines.flow.FlowCollector

internal object MainActivitySignInCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False values do nothing.
        if (value) {
            appConfigViewModel.dispatch(AppConfigAction.CheckDialog)
        }
    }
}
