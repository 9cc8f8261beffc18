package com.ixdalio.wechat

import java.io.Serializable

/**
 * Represents the result of a WeChat pay attempt.
 */
sealed interface WeChatPayResult {

    /**
     * Represents a successful WeChat pay.
     */
    data object WeChatPaySuccess : WeChatPayResult, Serializable

    /**
     * Represents a canceled WeChat pay.
     */
    data object WeChatPayCancel : WeChatPayResult, Serializable

    /**
     * Represents a failed WeChat pay.
     *
     * @property errorCode The error code returned by WeChat.
     * @property errorMsg The error message returned by WeChat.
     */
    data class WeChatPayFail(val errorCode: Int, val errorMsg: String): WeChatPayResult, Serializable

}
