/*
 * Two values tagging which login method a protocol dialog serves.
 */
package com.ixdalio.app.rong.ui.user.account.login

/**
 * 用于标识当前点击的登录方式（密码登录或微信登陆）
 */
enum class LoginProtocolTarget {
    Password,
    WeChat
}
