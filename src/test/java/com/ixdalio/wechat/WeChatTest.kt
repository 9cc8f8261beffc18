package com.ixdalio.wechat

import android.app.Activity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeChatTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** WeChat answers through the entry activity, which closes after each answer. */
    private fun answer(resp: BaseResp) {
        val entry = Robolectric.buildActivity(WxEntryActivity::class.java).setup().get()
        entry.onResp(resp)
        assertTrue(entry.isFinishing)
    }

    @Test
    fun loginResultComesBackThroughEntryActivity() {
        val results = mutableListOf<WeChatLoginResult>()
        WeChatLogin.login(activity) { results += it }

        answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "auth-code" })
        answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "no-login" }) // reaches no callback
        WeChatLogin.login(activity) { results += it }
        answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        WeChatLogin.login(activity) { results += it }
        answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })

        assertEquals(
            listOf(WeChatLoginResult.WeChatLoginSuccess("auth-code"), WeChatLoginResult.WeChatLoginCancel, WeChatLoginResult.WeChatLoginFail),
            results
        )
    }

    @Test
    fun payFailsOnBadArgumentsAndReportsWeChatsAnswer() {
        val results = mutableListOf<WeChatPayResult>()
        WeChatPay.weChatPay(activity, "", "", "", "", "", "", "") { results += it }
        answer(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        assertEquals(listOf(WeChatPayResult.WeChatPayFail(-1, "参数验证失败")), results)

        results.clear()
        WeChatPay.weChatPay(activity, "wx-app", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "sign") { results += it }
        assertEquals(emptyList<WeChatPayResult>(), results)
        answer(PayResp().apply { errCode = BaseResp.ErrCode.ERR_COMM; errStr = "签名错误" })
        answer(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        WeChatPay.weChatPay(activity, "wx-app", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "sign") { results += it }
        answer(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        assertEquals(listOf(WeChatPayResult.WeChatPayFail(BaseResp.ErrCode.ERR_COMM, "签名错误"), WeChatPayResult.WeChatPaySuccess), results)
    }
}
