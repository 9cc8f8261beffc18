/*
 * Commands that AppConfigViewModel.dispatch handles: load config, check dialog, hide dialog.
 */
package com.ixdalio.app.rong.ui.app

sealed interface AppConfigAction {
    data object GetAppConfig : AppConfigAction
    data object CheckDialog : AppConfigAction
    data object HideDialog : AppConfigAction
}
