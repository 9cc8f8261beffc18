package com.ixdalio.transaction

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import com.ixdalio.app.service.app.AppService
import com.ixdalio.app.service.updateTokenPluginConfig
import com.ixdalio.app.service.user.UserService
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.nio.file.Paths

/**
 * Test base: the server stand-in on a free loopback port with the seeded user 13800000001 signed in
 * (balance 200.00, coupons cp1 and cp2), the app pointed at it, toasts collected, and a compose rule
 * on a plain ComponentActivity.
 */
abstract class ServerTest {
    protected lateinit var server: StubServer
    protected val toasts = mutableListOf<String>()
    protected val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            server = StubServer.start(0, Paths.get("stubs/server/seed.json"))
            System.setProperty("app.server.url", server.baseUrl())
            TransactionModuleExchanger.showToast = { synchronized(toasts) { toasts += it } }
            updateTokenPluginConfig(call { UserService().login("123456", "13800000001").token })
        }

        override fun after() {
            server.stop()
            System.clearProperty("app.server.url")
        }
    }).around(compose)

    protected fun <T> call(block: suspend () -> T): T = runBlocking { block() }

    protected fun balance() = call { AppService().getCount().balance }

    protected fun show(screen: Screen) = compose.setContent { Navigator(screen) }

    /** Waits until a node shows [text] (a part of its text), then returns the first. */
    protected fun see(text: String): SemanticsNodeInteraction {
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodesWithText(text, substring = true)[0]
    }

    protected fun tap(text: String) = see(text).performClick()

    /** Taps the check box (an icon button) beside the text [label]. */
    protected fun check(label: String) {
        see(label)
        compose.onNode(hasClickAction() and hasAnySibling(hasText(label, substring = true))).performClick()
    }

    protected fun waitToast(text: String) = compose.waitUntil(10_000) { synchronized(toasts) { toasts.any { it.contains(text) } } }

    protected fun gone(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()
    }
}
