package com.ixdalio.crashmodule

import android.app.Application
import android.os.Environment
import android.view.View
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import example.modules.ModulesActivity
import example.modules.ModulesApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {
    /** The app ends itself with System.exit(0); this turns that into an exception the test sees. */
    private class ExitCalled(val status: Int) : SecurityException()

    @Suppress("DEPRECATION")
    private fun <T> exitOf(block: () -> T): Int {
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw ExitCalled(status)
        })
        try {
            block()
        } catch (e: ExitCalled) {
            return e.status
        } finally {
            System.setSecurityManager(null)
        }
        throw AssertionError("the app did not exit")
    }

    @After
    fun reset() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        com.ixdalio.mediakit.appApplication = null // given by the example's application
    }

    @Test
    @Config(application = ModulesApplication::class)
    fun theExamplesCrashIsLoggedShowsTheDialogAndClosesActivities() {
        // The example's application installed the handler; its button throws on the main thread,
        // whose uncaught exceptions go to that handler, as on a phone.
        val app = ApplicationProvider.getApplicationContext<Application>()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val example = Robolectric.buildActivity(ModulesActivity::class.java).setup().get()
        val button = ArrayList<View>().also { example.window.decorView.findViewsWithText(it, "抛出异常", View.FIND_VIEWS_WITH_TEXT) }.single()
        val thrown = runCatching { button.performClick() }.exceptionOrNull()!!

        val status = exitOf { Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), thrown) }

        assertEquals(0, status)
        assertEquals(CrashDialog::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(example.isFinishing)
        assertTrue(crashFile!!.readText().contains("IllegalStateException: 示例：未捕获的异常"))
    }

    @Test
    fun dialogRestartsTheAppOrQuits() {
        val dialog = Robolectric.buildActivity(CrashDialog::class.java).setup().get()

        assertEquals(0, exitOf { dialog.findViewById<Button>(R.id.commit_btn).performClick() })
        val restart = shadowOf(dialog).nextStartedActivity
        assertEquals("com.ixdalio.app.rong.MainActivity", restart.component!!.className)

        assertEquals(0, exitOf { dialog.findViewById<Button>(R.id.cancel_btn).performClick() })
        assertEquals(null, shadowOf(dialog).nextStartedActivity)
    }
}
