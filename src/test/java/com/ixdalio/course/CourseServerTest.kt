package com.ixdalio.course

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import com.ixdalio.app.service.transaction.PaymentService
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.app.service.transaction.model.OrderParams
import com.ixdalio.app.service.transaction.model.PayMode
import com.ixdalio.app.service.updateTokenPluginConfig
import com.ixdalio.app.service.user.UserService
import com.ixdalio.course.download.database.initCourseDatabase
import com.ixdalio.course.download.initDownloader
import com.ixdalio.transaction.TransactionModuleExchanger
import java.nio.file.Paths
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer

/**
 * Test base: the server stand-in on a free loopback port with the seeded user 13800000001 signed in
 * (platform p1: plan1 at 100.00 with an activity card, free plan2), the app pointed at it, the
 * course database and download folder set up, toasts and opened pages collected.
 */
@Config(qualifiers = "w411dp-h891dp")
abstract class CourseServerTest {
    protected lateinit var server: StubServer
    protected val toasts = mutableListOf<String>()
    protected val webPages = mutableListOf<String>()
    protected val compose = createAndroidComposeRule<ComponentActivity>()
    protected val app: Application get() = ApplicationProvider.getApplicationContext()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            server = StubServer.start(0, Paths.get("stubs/server/seed.json"))
            System.setProperty("app.server.url", server.baseUrl())
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            CourseModuleExchanger.applicationScope = { scope }
            CourseModuleExchanger.showToast = { synchronized(toasts) { toasts += it } }
            CourseModuleExchanger.openWebScreen = { synchronized(webPages) { webPages += it } }
            CourseModuleExchanger.openExamScreen = { synchronized(webPages) { webPages += "exam" } }
            TransactionModuleExchanger.showToast = { synchronized(toasts) { toasts += it } }
            app.initCourseDatabase()
            app.initDownloader()
            updateTokenPluginConfig(call { UserService().login("123456", "13800000001").token })
        }

        override fun after() {
            server.stop()
            System.clearProperty("app.server.url")
        }
    }).around(compose)

    protected fun <T> call(block: suspend () -> T): T = runBlocking { block() }

    /** Buys plan1 with its activity card, so its required courses k1 and k2 are owned. */
    protected fun buyPlan1() = call {
        val order = TrolleyService().planSettle("plan1")!!
        PaymentService().payOrder(OrderParams(order, PayMode.ActCardPay, cardNumber = "AC2000001", cardPassword = "333333"))
    }

    /** Enrols in the free plan2 and selects its free elective course k3. */
    protected fun enrolPlan2() = call {
        TrolleyService().planSettle("plan2")
        TrolleyService().courseSettle("plan2", "k3", false)
    }

    /** Runs the main looper (screen models post there, their delays on its clock) until [done] holds. */
    protected fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; toasts: $toasts\n" + dump() }
            tick()
            Thread.sleep(10)
        }
    }

    /** Lets [ms] pass on the main looper's clock. */
    protected fun elapse(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun waitFor(what: String, done: () -> Boolean) = try {
        compose.waitUntil(30_000) { tick(); done() }
    } catch (e: ComposeTimeoutException) {
        throw AssertionError("no $what; toasts: $toasts\n" + dump(), e)
    }

    protected fun dump(): String = compose.onAllNodes(androidx.compose.ui.test.isRoot()).let { r -> (0 until r.fetchSemanticsNodes().size).joinToString("\n") { r[it].printToString(20) } }

    protected fun show(screen: Screen) = compose.setContent { Navigator(screen) }

    /** Waits until a node shows [text] (a part of its text), then returns the first. */
    protected fun see(text: String): SemanticsNodeInteraction {
        waitFor(text) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodesWithText(text, substring = true)[0]
    }

    protected fun tap(text: String) = see(text).performClick()

    protected fun waitToast(text: String) = waitFor("toast $text") { synchronized(toasts) { toasts.any { it.contains(text) } } }

    protected fun gone(text: String) = waitFor("end of $text") { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty() }
}
