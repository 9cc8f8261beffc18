package com.ixdalio.app.rong

import com.ixdalio.app.rong.ui.user.UserAction
import com.ixdalio.app.rong.ui.user.userScreenModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules the jobs rest on: protected actions ask for a sign-in, an expired token sends to the
 * login, the service-error screen (job 25) and the
 * web pages' bridge (job 26).
 */
@RunWith(RobolectricTestRunner::class)
class RulesTest : ShellTest() {

    @Test
    fun protectedActionsAskForASignInFirst() {
        start(user = null)
        tap("搜索您感兴趣的内容")
        see("账号密码登录")
        back()
        tap("我的")
        for (item in listOf("我的账户", "购物车", "我的发票", "我的缓存", "账户安全")) {
            tap(item)
            see("账号密码登录")
            back()
            gone("账号密码登录")
        }
    }

    @Test
    fun anExpiredTokenIsClearedAndTheLoginShown() {
        start()
        server.expireTokens()
        // the next signed-in request (a tab's profile refresh; not a tap, which the login may take over first)
        userScreenModel.dispatch(UserAction.InitUserInfo("RulesTest"))
        see("账号密码登录")
        until { token().isEmpty() }
    }

    @Test
    fun aServiceErrorTakesOverTheScreen() {
        System.setProperty("app.server.url", server.baseUrl() + "gone/")
        start(user = null)
        see("接口不存在")
        tap("关闭")
        until { scenario.state.isAtLeast(androidx.lifecycle.Lifecycle.State.DESTROYED) }
    }

    @Test
    fun webPagesGetTheTokenAndCloseThroughTheBridge() {
        start()
        tap("我的")
        tap("我的消息")
        assertEquals(token(), bridge("""{"type":"getToken"}"""))
        bridge("""{"type":"closePage"}""")
        see("系统设置")
    }
}
