package com.ixdalio.wechat

import android.app.Activity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatLogin {

    /**
     * Holds a single callback, so each login call replaces the previous one and a response goes to
     * whoever started the most recent login.
     */
    private var onWeChatLoginResult: ((WeChatLoginResult) -> Unit)? = null

    /**
     * Handles the WeChat login response.
     *
     * @param baseResp The response from the WeChat login request.
     */
    internal fun handleWeChatLoginOnResp(baseResp: SendAuth.Resp) {
        // Only cancel and OK are told apart; every other error code becomes WeChatLoginFail, and
        // its code is dropped.
        val callback = onWeChatLoginResult
        onWeChatLoginResult = null
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                callback?.invoke(WeChatLoginResult.WeChatLoginCancel)
            }
            BaseResp.ErrCode.ERR_OK -> {
                val code = baseResp.code
                callback?.invoke(WeChatLoginResult.WeChatLoginSuccess(code))
            }
            else -> {
                callback?.invoke(WeChatLoginResult.WeChatLoginFail)
            }
        }
    }

    /**
     * Initiates the WeChat login process.
     *
     * @param activity The activity from which the login is initiated.
     * @param onLoginResult The callback to be invoked with the login result.
     */
    fun login(activity: Activity, onLoginResult: (WeChatLoginResult) -> Unit) {
        // Stored before sending because the result arrives later through WxEntryActivity, not from
        // sendReq.
        onWeChatLoginResult = onLoginResult
        val api = WXAPIFactory.createWXAPI(activity, WeChatDefaults.APP_ID)
        api.registerApp(WeChatDefaults.APP_ID)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "WeChatLogin"
        api.sendReq(req)
    }
}
