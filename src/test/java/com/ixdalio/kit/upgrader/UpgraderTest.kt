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
import com.ixdalio.kit.network.AesUtil
import com.ixdalio.kit.upgrader.ui.UpgraderActivity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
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

@RunWith(RobolectricTestRunner::class)
class UpgraderTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val apk = ByteArray(50_000) { (it % 251).toByte() }
    private var latest = "6.0.10"
    private lateinit var server: HttpServer

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/api/overall/version") { ex ->
                val out = AesUtil.encrypt(
                    """{"status":"0","message":"","data":{"desc":"修复问题","appName":"学习","versionName":"$latest","apkUrl":"x","forceUpdate":false}}"""
                ).toByteArray()
                ex.responseHeaders.add("Content-Type", "application/json")
                ex.sendResponseHeaders(200, out.size.toLong())
                ex.responseBody.use { it.write(out) }
            }
            createContext("/app.apk") { ex ->
                ex.sendResponseHeaders(200, apk.size.toLong())
                ex.responseBody.use { it.write(apk) }
            }
            start()
        }
        System.setProperty("app.server.url", "http://127.0.0.1:${server.address.port}/api/")
    }

    @After
    fun stop() {
        server.stop(0)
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
            latest = offered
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
        val base = "http://127.0.0.1:${server.address.port}"

        open("$base/missing.apk").use {
            compose.onNodeWithText("立即更新").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("重新下载").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("下载失败(404)").assertExists()
        }

        open("$base/app.apk").use { scenario ->
            compose.onNodeWithText("立即更新").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("立即安装").fetchSemanticsNodes().isNotEmpty() }
            assertArrayEquals(apk, File(app.filesDir, "upgrade/upgrade.apk").readBytes())

            scenario.onActivity { shadowOf(it.packageManager).setCanRequestPackageInstalls(true) }
            compose.onNodeWithText("立即安装").performClick()
            val install = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("content://com.ixdalio.qx.upgrader.fileprovider/upgrade/upgrade.apk", install.data.toString())
            assertEquals("application/vnd.android.package-archive", install.type)
        }
    }
}
