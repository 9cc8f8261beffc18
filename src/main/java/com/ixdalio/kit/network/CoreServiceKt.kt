/*
 * Converts any exception from a service call into a BaseResponseException that carries a status
 * code and a message, logging the original first. Known network failures, found by matching text
 * in the message, get fixed user-facing messages, and a request timeout also resets the shared
 * client.
 */
@file:JvmName("CoreServiceKt")

package com.ixdalio.kit.network

import android.util.Log
import com.ixdalio.kit.network.core.Network
import java.io.IOException
import java.nio.channels.UnresolvedAddressException
import kotlin.coroutines.cancellation.CancellationException

@Throws(IOException::class)
fun Exception.toBaseResponseException(specialStatus: String = ""): BaseResponseException {
    // An already converted error passes through unchanged, so converting twice keeps the first
    // status and message.
    if (this is BaseResponseException) {
        return this
    }
    // A cancelled request is no failure: the cancellation goes on as it is, to end the coroutine.
    if (this is CancellationException) throw this
    // A null message counts as empty and so takes the first branch below.
    var message = this.message ?: ""

    val simpleClassName = "CoreService"
    Log.e(simpleClassName, "toBaseResponseException : message = $message", this)

    // Branches are tried in order and the first match wins; unmatched text is kept as it is.
    message = when {
        message.isEmpty() -> {
            if (this is UnresolvedAddressException) {
                "地址解析失败\n请检查网络是否正常"
            } else {
                this.toString()
            }
        }

        message.contains("Network is unreachable") -> "无法访问网络\n请检查网络是否正常"
        message.contains("Request timeout") -> {
            // Only this branch resets the shared client, as a side effect of the conversion.
            Network.resetClient()
            "请求超时\n请检查网络是否正常"
        }

        message.contains("Connect timeout") -> "连接超时\n请检查网络是否正常"
        message.contains("Connection refused") -> "连接失败\n请检查网络是否正常"
        message.contains("Illegal input") -> "数据解析失败\n请重试或联系客服"
        else -> message
    }

    return BaseResponseException(
        BaseErrorInfo(specialStatus, message),
    )
}
