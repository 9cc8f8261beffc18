package com.ixdalio.app.rong.ui.user.account.login

/**
 * Used only by BindWeChatScreen's factories; every field except action has a default.
 */
internal data class BindWeChatScreenConfig(
    val openId: String? = null,
    val pageTitle: String = "",
    val headTip: String = "",
    val actionLabel: String = "",
    val action: BindWeChatAction,
    val showRegister: Boolean = false,
    val userNameEnabled: Boolean = false,
)
