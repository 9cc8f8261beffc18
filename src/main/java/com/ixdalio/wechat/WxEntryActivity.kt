/*
 * Receives the results WeChat sends back to this app and hands each one to the waiting login or
 * pay callback. The API is built with the app ID from the latest pay request, or the default ID if
 * none was made. handleIntent then calls onResp, which sends the response to the matching handler.
 */
package com.ixdalio.wechat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WxEntryActivity : Activity(), IWXAPIEventHandler {
    companion object {
        private const val TAG = "WxEntryActivity"
    }

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 初始化 API
        api = WXAPIFactory.createWXAPI(this, WeChatPay.weChatAppId ?: WeChatDefaults.APP_ID)

        // 处理 Intent
        api?.handleIntent(intent, this)
    }

    /**
     * setIntent keeps intent current, so later reads of the activity's intent see this result
     * instead of the first one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        // 不做任何处理，这个接口会被微信调用，这里不需要做具体实现
    }

    /**
     * Handles the response from WeChat.
     *
     * @param baseResp The response from WeChat.
     */
    override fun onResp(baseResp: BaseResp?) {
        Log.d(TAG, "onResp: baseResp = $baseResp")
        
        // Login results arrive as SendAuth.Resp. Every other response, including null, goes to the
        // pay handler, which ignores null.
        if (baseResp is SendAuth.Resp) {
            WeChatLogin.handleWeChatLoginOnResp(baseResp)
        } else {
            WeChatPay.handleWeChatPayOnResp(baseResp)
        }
        // The activity closes after each response, whether it was a login or a payment.
        finish()
    }
}
