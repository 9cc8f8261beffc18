/*
 * Turns the Alipay and WeChat SDK responses into one PayResult. aliPay suspends while the Alipay
 * call runs on the IO dispatcher, then returns the mapped result. weChatPay decodes a JSON string,
 * passes its fields to WeChatPay, and reports the mapped outcome through a callback.
 */
package com.ixdalio.transaction.payment

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.ixdalio.app.service.transaction.model.WeChatPayInfo
import com.ixdalio.wechat.WeChatPay
import com.ixdalio.wechat.WeChatPayResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

object Payment {
    suspend fun aliPay(activity: Activity, payInfo: String): PayResult {
        // payV2 runs on the IO dispatcher so the caller's thread is not held while it waits.
        val result = withContext(Dispatchers.IO) {
            PayTask(activity)
                .payV2(payInfo, true)
        }
        // A null map gives a null status, so it falls through to PayFail.
        return when(result?.get("resultStatus")) {
            "9000" -> PayResult.PaySuccess
            "6001" -> PayResult.PayCancel
            else -> {
                // A missing code or memo falls back to "-1" and an empty message.
                PayResult.PayFail(result?.get("resultCode") ?: "-1", result?.get("memo") ?: "")
            }
        }
    }

    internal fun weChatPay(
        activity: Activity,
        payInfoString: String,
        onPayResult: (PayResult) -> Unit
    ) {
        // Malformed JSON throws here, before WeChatPay is called.
        val payInfo = Json.decodeFromString<WeChatPayInfo>(payInfoString)
        WeChatPay.weChatPay(
            activity,
            payInfo.appId,
            payInfo.partnerId,
            payInfo.prepayId,
            payInfo.packageValue,
            payInfo.nonceStr,
            "${payInfo.timestamp}",
            payInfo.sign
        ) {
            // Each of the three SDK outcomes maps to its PayResult, and the numeric error code
            // becomes a string.
            when (it) {
                WeChatPayResult.WeChatPayCancel ->
                    onPayResult(PayResult.PayCancel)
                is WeChatPayResult.WeChatPayFail ->
                    onPayResult(PayResult.PayFail("${it.errorCode}", it.errorMsg))
                WeChatPayResult.WeChatPaySuccess ->
                    onPayResult(PayResult.PaySuccess)
            }
        }
    }
}
