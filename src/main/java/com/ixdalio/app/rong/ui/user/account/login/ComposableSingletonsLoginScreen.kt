package com.ixdalio.app.rong.ui.user.account.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.ixdalio.tool.layout.AppDialogDefault

/**
 * 登录对话框
 */
val loginProtocolDialogTitle: @Composable ColumnScope.() -> Unit = {
    AppDialogDefault.Title("提示")
}

/** The agreement dialog's message. */
val loginProtocolDialogMessage: @Composable ColumnScope.() -> Unit = {
    AppDialogDefault.Message("登录即表明已阅读并同意《用户协议》与《隐私政策》")
}

/** The hint dialog's title. */
val loginHintDialogTitle: @Composable ColumnScope.() -> Unit = {
    AppDialogDefault.Title("提示")
}

/** An empty row content. */
val loginScreenRowEmpty: @Composable RowScope.() -> Unit = {}
