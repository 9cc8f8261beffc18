package com.ixdalio.wechat

import android.app.Activity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

// 提供public的方法用于调用微信支付
object WeChatPay {

    /**
     * Single slot, replaced by every weChatPay call.
     */
    private var onWeChatPayResult: ((WeChatPayResult) -> Unit)? = null
    /**
     * Kept so WxEntryActivity can create its API with the same App ID that was used for this
     * payment.
     */
    internal var weChatAppId: String? = null

    /**
     * Handles the WeChat pay response.
     *
     * @param baseResp The response from the WeChat pay request.
     */
    internal fun handleWeChatPayOnResp(baseResp: BaseResp?) {
        // A null response produces no callback at all.
        baseResp?.let {
            val callback = onWeChatPayResult
            onWeChatPayResult = null
            when (it.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    callback?.invoke(WeChatPayResult.WeChatPayCancel)
                }
                BaseResp.ErrCode.ERR_OK -> {
                    callback?.invoke(WeChatPayResult.WeChatPaySuccess)
                }
                else -> {
                    // A null errStr is passed on as an empty string so WeChatPayFail always
                    // carries a non-null message.
                    callback?.invoke(WeChatPayResult.WeChatPayFail(it.errCode, it.errStr?: ""))
                }
            }
        }
    }

    /**
     * Initiates a WeChat pay request.
     *
     * @param activity The activity from which the pay is initiated.
     * @param appId The WeChat App ID.
     * @param partnerId The WeChat merchant ID.
     * @param prepayId The prepay transaction ID.
     * @param packageValue The package value.
     * @param nonceStr The nonce string.
     * @param timeStamp The timestamp.
     * @param sign The signature.
     * @param onPayResult The callback to be invoked with the pay result.
     */
    fun weChatPay(activity: Activity, appId: String, partnerId: String, prepayId: String, packageValue: String, nonceStr: String, timeStamp: String, sign: String, onPayResult: (WeChatPayResult) -> Unit) {
        onWeChatPayResult = onPayResult
        weChatAppId = appId
        val wxapi = WXAPIFactory.createWXAPI(activity, appId)
        wxapi.registerApp(appId)
        val req = PayReq()
        req.appId = appId
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.packageValue = packageValue
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.sign = sign

        // If checkArgs rejects the request, nothing is sent and the callback fires directly,
        // before this method returns, with code -1.
        if (req.checkArgs()) {
            wxapi.sendReq(req)
        } else {
            onWeChatPayResult = null
            onPayResult(WeChatPayResult.WeChatPayFail(-1, "参数验证失败"))
        }
    }

}
