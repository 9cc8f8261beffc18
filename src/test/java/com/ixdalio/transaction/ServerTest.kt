package com.ixdalio.transaction

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.performSemanticsAction
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import com.ixdalio.app.service.app.AppService
import com.ixdalio.app.service.updateTokenPluginConfig
import com.ixdalio.app.service.user.UserService
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stub.server.StubServer
import java.nio.file.Paths

/**
 * Test base: the server stand-in on a free loopback port with the seeded user 13800000001 signed in
 * (balance 200.00, coupons cp1 and cp2), the app pointed at it, toasts collected, and a compose rule
 * on a plain ComponentActivity.
 */
@Config(qualifiers = "w480dp-h1400dp")
abstract class ServerTest {
    protected lateinit var server: StubServer
    protected val toasts = mutableListOf<String>()
    protected val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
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

    /**
     * Waits for [condition], running the main looper's due tasks meanwhile: the screen models'
     * coroutines resume there once the server has answered.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        ShadowLooper.idleMainLooper()
        condition()
    }

    protected fun <T> call(block: suspend () -> T): T = runBlocking { block() }

    protected fun balance() = call { AppService().getCount().balance }

    protected fun show(screen: Screen) = compose.setContent { Navigator(screen) }

    /** Waits until a node shows [text] (a part of its text), then returns the first. */
    protected fun see(text: String, exact: Boolean = false): SemanticsNodeInteraction {
        waitFor { compose.onAllNodesWithText(text, substring = !exact).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodesWithText(text, substring = !exact)[0]
    }

    /**
     * Clicks the nearest clickable node around the text, through its click action (the text measures
     * of Robolectric's legacy graphics can leave a node without area).
     */
    protected fun tap(text: String, exact: Boolean = false) {
        var node: SemanticsNode? = see(text, exact).fetchSemanticsNode()
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        compose.runOnUiThread { node!!.config[SemanticsActions.OnClick].action!!.invoke() }
        compose.waitForIdle()
    }

    /** Taps the check box (an icon button) beside the text [label]. */
    protected fun check(label: String) {
        see(label)
        compose.onNode(hasClickAction() and hasAnySibling(hasText(label, substring = true)), useUnmergedTree = true).performSemanticsAction(SemanticsActions.OnClick)
    }

    protected fun waitToast(text: String) = try {
        waitFor { synchronized(toasts) { toasts.any { it.contains(text) } } }
    } catch (e: Throwable) {
        throw AssertionError("no toast \"$text\" among $toasts", e)
    }

    protected fun gone(text: String) = waitFor {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()
    }
}
