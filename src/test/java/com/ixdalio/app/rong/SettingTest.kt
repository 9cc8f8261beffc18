package com.ixdalio.app.rong

import android.app.Application
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.ixdalio.app.rong.ui.intro.IntroSetting
import com.ixdalio.kit.upgrader.ui.UpgraderActivity
import com.ixdalio.tbs.Tbs
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Jobs 17–20 and 22: clear cache, web engine, about and update check, developer options, contact us. */
@RunWith(RobolectricTestRunner::class)
class SettingTest : ShellTest() {

    private fun openSettings() {
        tap("我的")
        tap("系统设置")
        see("清除缓存")
    }

    @Test
    fun clearingTheCacheDeletesItsFiles() {
        val file = File(context.cacheDir, "video.part").apply { writeBytes(ByteArray(4096)) }
        start()
        openSettings()
        tap("清除缓存")
        toast("清除缓存成功")
        assertFalse(file.exists())
    }

    @Test
    fun theWebEngineCanBeSwitched() {
        start()
        openSettings()
        tap("腾讯X5") // the default where the system WebView is older than Chrome 89
        tap("系统WebView")
        until { !Tbs.useTbs }
        tap("系统WebView")
        tap("腾讯X5")
        until { Tbs.useTbs }
    }

    @Test
    fun aboutFindsANewVersionAndOpensTheAgreement() {
        start()
        openSettings()
        tap("关于融学")
        server.publishVersion("6.1.0")
        tap("检查新版本")
        until {
            generateSequence { shadowOf(context as Application).nextStartedActivity }.any { it.component?.className == UpgraderActivity::class.java.name }
        }
        tap("服务协议")
        assertTrue(loadedUrl().endsWith("s/upl"))
    }

    @Test
    fun developerOptionsOpenAfterTheHiddenTapsAndSwitchTheProtocolFlag() {
        start()
        openSettings()
        tap("关于融学")
        see("版本号 6.0.9")
        repeat(3) { tapBelow("关于融学") }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("© 星河示例集团", substring = true))
        val footer = see("© 星河示例集团").fetchSemanticsNode().boundsInRoot
        repeat(6) {
            compose.onAllNodes(isRoot()).onFirst().performTouchInput { click(androidx.compose.ui.geometry.Offset(footer.center.x, footer.bottom - 10f)) }
        }
        see("开发者选项")
        see("已同意")
        compose.onAllNodes(isToggleable())[0].performClick()
        until { !agreed() }
        see("未同意")
    }

    private fun agreed(): Boolean = call {
        var agreed = false
        withTimeoutOrNull(500) { with(IntroSetting) { context.isAgreeIntroProtocol { agreed = it } } }
        agreed
    }

    @Test
    fun contactUsOpensTheConsultationPageWithoutSigningIn() {
        start(user = null)
        tap("我的")
        tap("联系我们")
        assertTrue(loadedUrl().contains("web/consultation"))
        assertEquals("", shadowOf(webView()).lastAdditionalHttpHeaders["Authorization"])
        // the page's app bar: its back arrow, the one thing to tap there, goes back to 我的
        compose.onNode(hasClickAction()).performClick()
        see("联系我们")
    }
}
