package com.ixdalio.app.rong

import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.ixdalio.app.service.transaction.OrderService
import com.ixdalio.app.service.transaction.PaymentService
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.app.service.transaction.model.OrderParams
import com.ixdalio.app.service.transaction.model.PayMode
import com.ixdalio.app.service.user.UserService
import com.ixdalio.app.service.verification.VerificationService
import com.ixdalio.course.download.database.hasDownloadCourse
import com.ixdalio.course.download.database.insertDownloadPlan
import com.ixdalio.wechat.WxEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.net.URL
import java.util.Base64
import javax.imageio.ImageIO
import kotlin.math.abs

/** Jobs 3–16: sign-in (password, puzzle, face, WeChat), binding, register and password pages, password change (also forced), profile, platforms, security, logout (cached videos go too). */
@RunWith(RobolectricTestRunner::class)
class AccountTest : ShellTest() {

    private fun openLogin() {
        start(user = null)
        tap("我的")
        tap("点击登录")
        see("账号密码登录")
    }

    /** WeChat's answer to the login request, as its entry activity receives it. */
    private fun weChatAnswers(resp: SendAuth.Resp) {
        Robolectric.buildActivity(WxEntryActivity::class.java).setup().get().onResp(resp)
    }

    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    /** Sets a fresh puzzle (whose hole the test reads from its pictures) and slides the piece there, or [by] pixels of the picture beside it. */
    private fun slidePuzzle(by: Int = 0) {
        val puzzle = call { VerificationService().getPuzzleVerification() }
        val background = picture(puzzle.background)
        val piece = picture(puzzle.piece)
        val top = (0 until piece.height).first { piece.getRGB(piece.width / 2, it) ushr 24 != 0 }
        fun distance(x: Int) = (2 until piece.width - 2).sumOf { i ->
            (top + 2 until top + piece.width - 2).sumOf { j ->
                val a = background.getRGB(x + i, j)
                val b = piece.getRGB(i, j)
                (0..16 step 8).sumOf { shift -> abs((a shr shift and 255) - (b shr shift and 255) * 105 / 255) }
            }
        }
        val hole = (0..background.width - piece.width).minBy(::distance)
        val track = see("向右拖动滑块填充拼图").fetchSemanticsNode().boundsInRoot
        val dialog = compose.onAllNodes(isRoot()).onLast()
        dialog.performTouchInput {
            val scale = 290.dp.toPx() / background.width
            val start = Offset(track.center.x - 145.dp.toPx() + 10f, track.center.y)
            swipe(start, start + Offset((hole + by) * scale + viewConfiguration.touchSlop, 0f), 600)
        }
    }

    /**
     * Runs [job] with the app's windows composing on their own recomposer, as on the phone, not on the
     * test rule's: the rule's effect interceptor is no dispatcher, so a coroutine launched on the scope
     * of a composition that has left (a screen covered by another) still runs; the phone drops it.
     */
    @OptIn(InternalComposeUiApi::class)
    private fun asOnThePhone(job: () -> Unit) = WindowRecomposerPolicy.withFactory(WindowRecomposerFactory.LifecycleAware, job)

    private fun picture(base64: String) = ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(base64)))

    @Test
    fun passwordLoginShowsTheProfileAndAWrongPasswordIsRefused() {
        openLogin()
        tap("登录")
        tap("同意并登录")
        see("账号或密码不能为空")
        tap("确定")
        logIn(password = "654321")
        toast("账号或密码错误")
        logIn()
        see("张三")
        see("示例继续教育平台")
        assertTrue(token().isNotEmpty())
    }

    @Test
    fun puzzleIsSolvedBySlidingThePieceToItsHole() {
        openLogin()
        logIn("13800000002")
        see("向右拖动滑块填充拼图")
        // a miss closes the puzzle, says so and fetches a new one
        slidePuzzle(by = -40)
        gone("向右拖动滑块填充拼图")
        see("向右拖动滑块填充拼图")
        toast("验证失败")
        slidePuzzle()
        see("李四")
        see("您正在使用初始密码") // the server's dialog after signing in: the change is forced
        tap("去修改")
        see("确认修改密码")
        back()
        assertTrue(compose.onAllNodesWithText("确认修改密码").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun faceVerificationPageLetsTheLoginThrough() = asOnThePhone {
        openLogin()
        logIn("13800000003")
        val url = loadedUrl()
        assertTrue(url, url.contains("web/face"))
        URL(url).readText()
        bridge("""{"type":"closePage","data":{"refresh":true}}""")
        see("王五")
        // the face page's answer was the login screen's only one: a later page's close does not sign out
        tap("系统设置")
        tap("关于融学")
        tap("服务协议")
        bridge("""{"type":"closePage","data":{"refresh":false}}""")
        back()
        back()
        see("王五")
        assertTrue(token().isNotEmpty())
    }

    @Test
    fun weChatLoginSignsInABoundAccountAndBindsAnUnboundOne() {
        openLogin()
        tapBelow("快捷登录")
        tap("同意并登录")
        weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        toast("微信登录授权失败")
        tapBelow("快捷登录")
        weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "new" })
        see("您的微信还未绑定培训账号")
        type("请输入培训账号", USER)
        type("请输入密码", "123456")
        tap("绑定")
        see("张三")
        tap("账户安全")
        see("已绑定")
    }

    @Test
    fun weChatBoundFromAccountSecuritySignsInLater() {
        start()
        tap("我的")
        tap("账户安全")
        tap("微信号")
        weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "mine" })
        see("进行账号绑定")
        type("请输入密码", "123456")
        tap("绑定")
        see("已绑定")
        back()
        tap("系统设置")
        tap("退出登录")
        see("确定退出登录？")
        compose.onAllNodesWithText("退出登录")[1].performClick()
        see("登录后查看学习进度")
        tap("我的")
        tap("点击登录")
        tapBelow("快捷登录")
        tap("同意并登录")
        weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "mine" })
        see("张三")
    }

    @Test
    fun aFailedBindFromAccountSecurityKeepsTheUserSignedIn() {
        start()
        tap("我的")
        tap("账户安全")
        tap("微信号")
        weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "mine" })
        type("请输入密码", "654321")
        tap("绑定")
        toast("账号或密码错误")
        back()
        back()
        see("张三")
        assertTrue(token().isNotEmpty())
    }

    @Test
    fun unbindingWeChatNeedsThePassword() {
        start()
        call { UserService().bindWeChat("wx-mine", "123456", USER) }
        tap("我的")
        tap("账户安全")
        see("已绑定")
        tap("微信号")
        see("进行账号解绑")
        type("请输入密码", "123456")
        tap("解绑")
        see("未绑定")
    }

    @Test
    fun registerAndForgottenPasswordOpenTheChosenPlatformsPages() {
        openLogin()
        tap("注册账号")
        see("北京市")
        tapRow("示例继续教育平台")
        tap("下一步")
        assertTrue(loadedUrl().contains("web/register?platform=p1"))
        back()
        back()
        tap("忘记密码")
        tap("更换位置")
        tap("广州市")
        tapRow("南方培训中心")
        tap("下一步")
        assertTrue(loadedUrl().contains("web/forgot?platform=p2"))
    }

    @Test
    fun changingThePasswordChecksTheRuleThenSignsOut() {
        start()
        tap("我的")
        tap("账户安全")
        tap("修改密码")
        type("原始密码", "123456")
        type("新密码", "short")
        type("确认密码", "short")
        tap("确认修改密码")
        toast("密码为8-20位，需同时包含字母和数字")
        field(1).performTextReplacement("abc12345")
        field(2).performTextReplacement("abc12345")
        tap("确认修改密码")
        see("账号密码登录")
        assertEquals("", token())
        call { UserService().login("abc12345", USER) }
        // signed in again, the screen opens afresh for a second change
        logIn(password = "abc12345")
        tap("我的")
        tap("账户安全")
        tap("修改密码")
        type("原始密码", "abc12345")
        type("新密码", "xyz12345")
        type("确认密码", "xyz12345")
        tap("确认修改密码")
        see("账号密码登录")
        call { UserService().login("xyz12345", USER) }
    }

    @Test
    fun profilePageAndSwitchingThePlatform() {
        start()
        tap("我的")
        see("张三")
        tap("编辑")
        assertTrue(loadedUrl().contains("web/profile"))
        bridge("""{"type":"pushSwitchPlatform"}""")
        see("已设为默认平台")
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)).performTouchInput { swipeLeft() }
        see("南方培训中心")
        tap("设为默认平台")
        until { call { UserService().getUserInfo() }.platformName == "南方培训中心" }
    }

    @Test
    fun orderPadOpensTheOrdersOfItsStatus() {
        start()
        val refunded = call {
            TrolleyService().addToTrolley("plan2", "k5")
            TrolleyService().trolleySettle("plan2", listOf("k5"))!!.also {
                PaymentService().payOrder(OrderParams(it, PayMode.BalancePay))
                OrderService().orderCourseRefund(it, "k5")
            }
        }
        tap("我的")
        tap("已退款")
        see("订单号：$refunded")
    }

    @Test
    fun cancellingTheAccountAndLoggingOutSignOut() {
        start()
        tap("我的")
        tap("账户安全")
        tap("注销账号")
        see("登录后查看学习进度")
        assertEquals("", token())

        call { insertDownloadPlan("plan2", "cover", "2024年度专业科目", "已报名") } // a cached course
        start()
        tap("我的")
        tap("系统设置")
        tap("退出登录")
        see("确定退出登录？")
        see("退出登录会同时删除已缓存的课程视频")
        compose.onAllNodesWithText("退出登录")[1].performClick()
        see("登录后查看学习进度")
        assertEquals("", token())
        until { !call { hasDownloadCourse() } }
    }
}
