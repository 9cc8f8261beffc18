package com.ixdalio.wechat

import java.io.Serializable

/**
 * Represents the result of a WeChat login attempt.
 */
sealed interface WeChatLoginResult {
    /**
     * Represents a successful WeChat login.
     *
     * @property code The authorization code returned by WeChat.
     */
    data class WeChatLoginSuccess(val code: String): WeChatLoginResult, Serializable

    /**
     * Represents a canceled WeChat login.
     */
    data object WeChatLoginCancel: WeChatLoginResult, Serializable

    /**
     * Represents a failed WeChat login.
     */
    data object WeChatLoginFail: WeChatLoginResult, Serializable
}
