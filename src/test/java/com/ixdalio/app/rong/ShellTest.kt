package com.ixdalio.app.rong

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixdalio.app.rong.tool.WebJavascriptInterface
import com.ixdalio.app.rong.ui.app.AppConfigAction
import com.ixdalio.app.rong.ui.app.appConfigViewModel
import com.ixdalio.app.rong.ui.intro.IntroSetting
import com.ixdalio.app.rong.ui.user.LocalUserInfo
import com.ixdalio.app.rong.ui.user.UserAction
import com.ixdalio.app.rong.ui.user.UserInfoUiState
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.app.service.tokenPluginConfig
import com.ixdalio.app.service.user.UserService
import com.ixdalio.app.service.user.model.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.nio.file.Paths

/**
 * Test base: the server stand-in on a free loopback port with the app pointed at it, and the app
 * started from MainActivity by [start] (signed in or not, intro and protocol state as given).
 */
@Config(qualifiers = "w360dp-h1000dp")
abstract class ShellTest {
    protected lateinit var server: StubServer
    protected lateinit var scenario: ActivityScenario<MainActivity>
    protected val compose = createEmptyComposeRule()
    protected val context: Context get() = ApplicationProvider.getApplicationContext()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            server = StubServer.start(0, Paths.get("stubs/server/seed.json"))
            System.setProperty("app.server.url", server.baseUrl())
        }

        override fun after() {
            if (::scenario.isInitialized) scenario.close()
            server.stop()
            System.clearProperty("app.server.url")
            settleStores()
        }
    }).around(compose)

    /**
     * A DataStore edit runs its change in the caller's context (the main thread, for the screens)
     * while it holds the store's lock, and Robolectric drops what the main looper holds when a test
     * ends: a change dropped there leaves that store locked for every later test in the JVM (the
     * sign-in then never shows its profile). One more edit of each store the shell writes, made off
     * the main thread, comes after any such change; the looper runs until they are through. They
     * leave the app signed out, as a fresh install. A task that the looper runs meanwhile (a late
     * answer of the test's last screen) can start a change behind them, so they are made again
     * until a round goes by in which the looper ran nothing.
     */
    private fun settleStores() {
        val end = System.currentTimeMillis() + WAIT
        do {
            var ran = false
            val edits = CoroutineScope(Dispatchers.IO).async {
                with(AppServiceInfo) { context.updateToken("") }
                with(LocalUserInfo) { context.updateUserInfo(UserInfo(education = "")) }
                with(IntroSetting) { context.updateIntroSetting(true); context.updateIntroProtocolSetting(false) }
            }
            while (!edits.isCompleted && System.currentTimeMillis() < end) {
                val looper = shadowOf(Looper.getMainLooper())
                if (!looper.isIdle) { ran = true; looper.idle() }
                Thread.sleep(10)
            }
            check(edits.isCompleted) { "a DataStore edit started on the main thread never finished" }
        } while (ran && System.currentTimeMillis() < end)
    }

    /** Starts MainActivity with [user] signed in (null: signed out), the intro seen or not, the protocol agreed or not. */
    protected fun start(user: String? = USER, introSeen: Boolean = true, agreed: Boolean = true) {
        if (::scenario.isInitialized) scenario.close()
        userScreenModel.dispatch(UserAction.OnLogout)
        appConfigViewModel.dispatch(AppConfigAction.HideDialog)
        shadowOf(Looper.getMainLooper()).idle()
        // Capped, as every wait here: a stuck store fails the test (and its rerun) instead of hanging the suite.
        val token = runBlocking(timeout = WAIT) {
            with(IntroSetting) {
                context.updateIntroSetting(!introSeen)
                context.updateIntroProtocolSetting(agreed)
            }
            (user?.let { UserService().login("123456", it).token } ?: "").also { with(AppServiceInfo) { context.updateToken(it) } }
        }
        until { tokenPluginConfig.headerValue == token }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // the home loads the signed-in profile on its own; taps before it would meet a signed-out app
        if (user != null) until { userScreenModel.userInfoUiState.value is UserInfoUiState.Success }
    }

    protected fun token(): String = runBlocking(timeout = WAIT) { with(AppServiceInfo) { context.getToken() }.first() }

    private fun <T> runBlocking(timeout: Long, block: suspend CoroutineScope.() -> T): T = runBlocking { withTimeout(timeout) { block() } }

    /** Waits for [condition], running what the main looper holds (answers that nothing on screen waits for). */
    protected fun until(ms: Long = WAIT, condition: () -> Boolean) = try {
        compose.waitUntil(ms) { shadowOf(Looper.getMainLooper()).idle(); condition() }
    } catch (e: ComposeTimeoutException) {
        // what the screen showed, so that a wait which fails on another machine tells where the app was
        val shown = runCatching { compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text] } }
        throw ComposeTimeoutException("${e.message}; the screen showed: ${shown.getOrNull()?.joinToString(" | ")}")
    }

    /** Waits until a node shows [text] and returns it (one showing exactly [text] first, else the first showing a part). */
    protected fun see(text: String): SemanticsNodeInteraction {
        until { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        val exact = compose.onAllNodesWithText(text)
        return if (exact.fetchSemanticsNodes().isNotEmpty()) exact[0] else compose.onAllNodesWithText(text, substring = true)[0]
    }

    protected fun gone(text: String) = until {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()
    }

    protected fun tap(text: String) = see(text).performClick()

    /** Taps the clickable element on the row of the text [text] (a check box beside it). */
    protected fun tapRow(text: String) {
        val y = see(text).fetchSemanticsNode().boundsInRoot.center.y
        compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().indexOfFirst { y in it.boundsInRoot.top..it.boundsInRoot.bottom }
            .let { compose.onAllNodes(hasClickAction())[it].performClick() }
    }

    /** Types into the text field showing the hint [hint]. */
    protected fun type(hint: String, text: String) {
        see(hint)
        compose.onNode(hasSetTextAction() and hasText(hint, substring = true)).performTextReplacement(text)
    }

    /** Taps the first clickable element below the one showing [text] (an icon without a label). */
    protected fun tapBelow(text: String) {
        val bottom = see(text).fetchSemanticsNode().boundsInRoot.bottom
        compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.top >= bottom }
            .let { compose.onAllNodes(hasClickAction())[it].performClick() }
    }

    /** The web view on screen, once it has been given a page. */
    protected fun webView(): WebView {
        var view: WebView? = null
        until {
            scenario.onActivity { view = find(it.window.decorView) }
            view?.let { shadowOf(it).lastLoadedUrl } != null
        }
        return view!!
    }

    private fun find(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    protected fun loadedUrl(): String = shadowOf(webView()).lastLoadedUrl

    /** Calls the page's native bridge ("android") the way the page's script does. */
    protected fun bridge(json: String): String? {
        val web = webView()
        var answer: String? = null
        scenario.onActivity { answer = (shadowOf(web).getJavascriptInterface("android") as WebJavascriptInterface).call(json) }
        return answer
    }

    protected fun toast(text: String) = until { ShadowToast.getTextOfLatestToast()?.contains(text) == true }

    protected fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    protected fun <T> call(block: suspend () -> T): T = runBlocking { block() }

    /** Signs in through the login screen (already shown) as [user]. */
    protected fun logIn(user: String = USER, password: String = "123456") {
        type("请输入培训账号", user)
        type("请输入密码", password)
        tap("登录")
        if (appears("同意并登录")) tap("同意并登录")
    }

    /** Whether a node showing [text] appears within [ms]. */
    protected fun appears(text: String, ms: Long = 1_500): Boolean = try {
        until(ms) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        true
    } catch (e: ComposeTimeoutException) {
        false
    }

    companion object {
        /** Seeded user with two platforms, a balance and coupons. */
        const val USER = "13800000001"

        /** The cap of every wait: a loaded two-core machine is slow, a passing wait ends at once. */
        const val WAIT = 60_000L
    }
}
