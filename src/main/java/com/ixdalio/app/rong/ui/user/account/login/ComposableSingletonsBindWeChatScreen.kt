package com.ixdalio.app.rong.ui.user.account.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.ixdalio.tool.layout.AppDialogDefault

/**
 * 绑定对话框
 */
val bindWeChatDialogTitle: @Composable ColumnScope.() -> Unit = {
    AppDialogDefault.Title("提示")
}
