package com.ixdalio.kit.upgrader

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixdalio.kit.upgrader.ui.UpgraderActivity
import java.io.File
import java.net.URL
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class UpgraderTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0, Path.of("stubs/server/seed.json"))
        System.setProperty("app.server.url", server.baseUrl())
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("app.server.url")
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    /** The installed version is the manifest's 6.0.9. */
    @Test
    fun checkOffersOnlyANewerVersion() {
        for ((offered, newer) in listOf("6.0.10" to true, "6.1" to true, "6.0.9" to false, "5.9.99" to false)) {
            server.publishVersion(offered)
            ShadowToast.reset()
            Upgrader.check(app, manual = true, showLoadTip = false)
            idleUntil { ShadowToast.getLatestToast() != null || shadowOf(app).peekNextStartedActivity() != null }
            val started = shadowOf(app).nextStartedActivity
            if (newer) {
                assertEquals(offered, UpgraderActivity::class.java.name, started.component!!.className)
                assertEquals(offered, started.getStringExtra(UpgraderActivity.KEY_VERSION))
            } else {
                assertNull(offered, started)
                assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
            }
        }
    }

    @Test
    fun dialogDownloadsThenInstallsOrOffersARetry() {
        fun open(url: String) = ActivityScenario.launch<UpgraderActivity>(
            Intent(app, UpgraderActivity::class.java)
                .putExtra(UpgraderActivity.KEY_APK_URL, url)
                .putExtra(UpgraderActivity.KEY_NAME, "学习")
                .putExtra(UpgraderActivity.KEY_VERSION, "6.0.10")
        )
        val base = "http://127.0.0.1:${server.port()}"

        open("$base/missing.apk").use {
            compose.onNodeWithText("立即更新").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("重新下载").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("下载失败(404)").assertExists()
        }

        open("$base/download/app.apk").use { scenario ->
            compose.onNodeWithText("立即更新").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("立即安装").fetchSemanticsNodes().isNotEmpty() }
            assertArrayEquals(URL("$base/download/app.apk").readBytes(), File(app.filesDir, "upgrade/upgrade.apk").readBytes())

            scenario.onActivity { shadowOf(it.packageManager).setCanRequestPackageInstalls(true) }
            compose.onNodeWithText("立即安装").performClick()
            val install = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("content://com.ixdalio.qx.upgrader.fileprovider/upgrade/upgrade.apk", install.data.toString())
            assertEquals("application/vnd.android.package-archive", install.type)
        }
    }
}
