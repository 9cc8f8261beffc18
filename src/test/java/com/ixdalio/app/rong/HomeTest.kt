package com.ixdalio.app.rong

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.unit.dp
import androidx.test.platform.app.InstrumentationRegistry
import com.ixdalio.app.rong.ui.home.layout.heightWith
import com.ixdalio.app.rong.ui.home.layout.widthWith
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.mediakit.ui.widget.CourseVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs

/** Jobs 21, 23 and 27–31 on the home tab: the dynamic home, its blocks and actions, messages, scan; the catalogue's filter. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : ShellTest() {

    /** Scrolls the home to [text] (waits for the home's blocks to arrive). */
    private fun scrollTo(text: String) = until {
        runCatching { compose.onNode(hasScrollAction() and hasAnyDescendant(hasText("找课程"))).performScrollToNode(hasText(text, substring = true)) }.isSuccess
    }

    @Test
    fun homeIsBuiltFromTheServersComponentsAndItsEntriesNavigate() {
        start()
        see("找课程")
        see("我的学习")
        tap("购物车")
        see("购物车空空如也")
        back()
        tap("找课程")
        see("公需科目")
    }

    /** 找课: the filter's sub-category narrows the list (the bar does not hold it). */
    @Test
    fun catalogueFilterNarrowsTheListToASubcategory() {
        start()
        tap("找课")
        tap("专业科目")
        see("心电图判读")
        tap("筛选")
        see("分类选择")
        compose.onAllNodesWithText("临床医学").onLast().performClick()
        tap("急救")
        tap("搜索")
        gone("心电图判读")
        see("院前急救流程")
    }

    /** Going to the background, the phone parcels the saved screens: the catalogue's tab and a learning list with its courses. */
    @Test
    fun courseListsOnScreenCanBeSavedWhenTheAppGoesToTheBackground() {
        start()
        call { TrolleyService().planSettle("plan2"); TrolleyService().courseSettle("plan2", "k3", false) }
        tap("找课")
        tap("专业科目")
        see("心电图判读")
        tap("学习")
        tap("专业科目")
        see("已完成")
        scenario.onActivity {
            val state = Bundle()
            InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(it, state)
            Parcel.obtain().apply { writeBundle(state); recycle() }
        }
    }

    @Test
    fun refreshBlockBringsAnotherBatchAndAddToCartAsksWhereToGo() {
        start()
        scrollTo("换一批")
        val before = compose.onAllNodes(hasText("学时", substring = true)).fetchSemanticsNodes().map { it.config.toString() }
        tap("换一批")
        until {
            compose.onAllNodes(hasText("学时", substring = true)).fetchSemanticsNodes().map { it.config.toString() } != before
        }
        tap("加入购物车")
        see("加入成功")
        tap("去结算")
        see("结算")
        assertEquals(1, call { TrolleyService().trolleyList() }.sumOf { it.items.size })
    }

    @Test
    fun videoBlockPlaysInTheCoursePlayer() {
        start()
        scrollTo("课程试看")
        tapBelow("课程试看")
        until { videoViews() > 0 }
    }

    /** A block's width or height as another percentage or in decimal dp, as the server may send it. */
    @Test
    fun blockSizeTakesAPercentageOrDecimalDp() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            Box(Modifier.widthWith("50%").heightWith("20.5").testTag("block"))
        }
        compose.onNodeWithTag("block").assertWidthIsEqualTo(180.dp).assertHeightIsEqualTo(20.5.dp)
    }

    private fun videoViews(): Int {
        var count = 0
        scenario.onActivity { activity ->
            fun walk(v: android.view.View) {
                if (v is CourseVideoView) count++
                if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
            }
            walk(activity.window.decorView)
        }
        return count
    }

    @Test
    fun floatingCartButtonAndMessagesNeedASignedInUser() {
        start(user = null)
        see("登录后查看学习进度")
        iconBeside(0).performClick()
        see("账号密码登录")
        back()
        start()
        cartButton() // shown once the home knows the user is signed in
        iconBeside(0).performClick()
        assertTrue(loadedUrl().contains("web/message"))
        back()
        see("搜索您感兴趣的内容")
        cartButton().performClick()
        see("购物车空空如也")
    }

    /** The floating cart button: the one 40 dp round button without a label (waits for it). */
    private fun cartButton(): SemanticsNodeInteraction {
        val size = with(compose.density) { 40.dp.toPx() }
        // found by its size when tapped, not by its place among the clickable nodes, which the home's answers shift
        val button = hasClickAction() and SemanticsMatcher("a 40 dp square") { abs(it.boundsInRoot.width - size) < 2 && abs(it.boundsInRoot.height - size) < 2 }
        until { compose.onAllNodes(button).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(button)[0]
    }

    /** The icons right of the search bar: 0 messages, 1 scan (waits for them). */
    private fun iconBeside(index: Int): SemanticsNodeInteraction {
        var icons = listOf<Rect>()
        until {
            val bar = see("搜索您感兴趣的内容").fetchSemanticsNode().boundsInRoot
            icons = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().map { it.boundsInRoot }
                .filter { it.center.y in bar.top..bar.bottom && it.left >= bar.right }.sortedBy { it.left }
            icons.size > index
        }
        return compose.onAllNodes(hasClickAction() and SemanticsMatcher("the icon at ${icons[index]}") { it.boundsInRoot == icons[index] })[0]
    }

    @Test
    fun scanShowsTextResultsAndOpensLinks() {
        start()
        shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        iconBeside(1).performClick()
        scan("会议室 302")
        see("会议室 302")
        back()
        iconBeside(1).performClick()
        scan("https://weixin.qq.com/r/abc")
        see("这好像是一个微信公众号二维码")
        back()
        iconBeside(1).performClick()
        scan(server.baseUrl().replace("api/", "web/message"))
        assertTrue(loadedUrl().contains("web/message"))
    }

    /** The scanner (started for a result) answers with [text]. */
    private fun scan(text: String) {
        var started: Intent? = null
        until {
            scenario.onActivity { started = shadowOf(it).peekNextStartedActivityForResult()?.intent }
            started != null
        }
        scenario.onActivity {
            val request = shadowOf(it).nextStartedActivityForResult.intent
            shadowOf(it).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
        }
    }
}
