package com.ixdalio.app.rong

import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import com.ixdalio.app.rong.ui.intro.IntroSetting
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.transaction.TransactionModuleExchanger
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 1 and 2 (agreement, intro pages) and the start's rules: the intro once, tabs and the initial tab. */
// Robolectric's default screen: 360 dp wide, the consent dialog's linked text never gets idle under Robolectric.
@Config(qualifiers = "w320dp-h470dp")
@RunWith(RobolectricTestRunner::class)
class StartTest : ShellTest() {

    private fun agreed(): Boolean = call {
        var agreed = false
        withTimeoutOrNull(500) { with(IntroSetting) { context.isAgreeIntroProtocol { agreed = it } } }
        agreed
    }

    @Test
    fun firstStartAsksForConsentThenShowsTheIntroOnceThenHome() {
        start(user = null, introSeen = false, agreed = false)
        see("服务协议和隐私政策")
        tap("同意")
        gone("服务协议和隐私政策")
        until { agreed() }
        see("全新界面")
        repeat(3) { compose.onRoot().performTouchInput { swipeLeft() } }
        tap("开启全新学习之旅")
        see("搜索您感兴趣的内容")
        scenario.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        see("首页")
        see("搜索您感兴趣的内容")
        gone("开启全新学习之旅")
    }

    @Test
    fun refusingTheProtocolClosesTheApp() {
        start(user = null, introSeen = false, agreed = false)
        tap("不同意")
        until { scenario.state.isAtLeast(androidx.lifecycle.Lifecycle.State.DESTROYED) }
    }

    @Test
    fun tabsSwitchAndTheExchangersOpenTheMainScreenOnTheirTab() {
        start()
        tap("学习")
        see("学习中心")
        tap("我的")
        see("系统设置")
        tap("找课")
        see("公需科目")
        scenario.onActivity { TransactionModuleExchanger.openMainLearning() }
        see("学习中心")
        scenario.onActivity { CourseModuleExchanger.openMainCourseScreen() }
        gone("学习中心")
        see("公需科目")
    }
}
