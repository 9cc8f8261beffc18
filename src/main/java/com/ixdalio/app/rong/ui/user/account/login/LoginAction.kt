/*
 * Closed set of login screen actions, some carrying data, so an exhaustive when over them must
 * handle each case.
 */
package com.ixdalio.app.rong.ui.user.account.login

sealed interface LoginAction {

    /** 显示对话框 */
    data class ShowDialog(val message: String) : LoginAction

    data object HideDialog : LoginAction

    /**
     * Carries no data, so only one instance exists.
     */
    data object Idle : LoginAction

    /** 验证 */
    data class Verification(val puzzleX: Float) : LoginAction

    /** 显示协议对话框 */
    data class ShowProtocolDialog(val target: LoginProtocolTarget) : LoginAction

    data object Login : LoginAction

    /** 微信登录 */
    data class WeChatLogin(val code: String) : LoginAction
}
