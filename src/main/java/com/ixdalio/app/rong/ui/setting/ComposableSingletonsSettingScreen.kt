/*
 * Defines one dialog title slot, a composable lambda with a ColumnScope receiver, that setting
 * dialogs can pass as their title.
 */
package com.ixdalio.app.rong.ui.setting

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.ixdalio.tool.layout.AppDialogDefault

internal val settingDialogTitle: @Composable ColumnScope.() -> Unit = {
    // 对话框标题
    AppDialogDefault.Title("提示")
}
