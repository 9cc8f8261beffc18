package com.ixdalio.rx.activity

import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.ixdalio.mediakit.storage.getProgress
import com.ixdalio.mediakit.storage.saveProgress
import com.ixdalio.qx.R
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.utils.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import java.nio.file.Path

/** The second version's start: session token from the config sync, then log in by password. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RxApplication::class)
class RxStartTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0, Path.of("stubs/server/seed.json"))
        System.setProperty("app.server.url", "http://127.0.0.1:${server.port()}")
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("app.server.url")
        com.ixdalio.mediakit.appApplication = null // set by the SDKs' start on consent
        com.ixdalio.tbs.Tbs.useTbs = false
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    /** The SDKs (media kit: the videos' play positions) start only on consent. */
    @Test
    fun splashAsksConsentThenGoesOn() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        saveProgress("course", "https://media.example/v1.m3u8", 120)
        assertEquals(0, getProgress("course", "https://media.example/v1.m3u8"))
        dialog.findViewById<Button>(R.id.positive_button).performClick()
        saveProgress("course", "https://media.example/v1.m3u8", 120)
        assertEquals(120, getProgress("course", "https://media.example/v1.m3u8"))
        val next = shadowOf(welcome).nextStartedActivity
        assertTrue(next.component!!.className.endsWith("GuideActivity") || next.component!!.className.endsWith("AdActivity"))
        assertTrue(welcome.isFinishing)
    }

    /** The guide's last page, also once the system has recreated the guide (a rotation), shows its image and opens the main tabs. */
    @Test
    fun guidesLastPageOpensTheMainTabsAfterARecreate() {
        val controller = Robolectric.buildActivity(GuideActivity::class.java).setup()
        controller.get().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.guide_vp).setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        val guide = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = guide.supportFragmentManager.fragments.mapNotNull { it.view as? android.widget.ImageView }
        assertTrue(pages.all { it.drawable != null })
        pages.single { it.hasOnClickListeners() }.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
    }

    @Test
    fun mainTabsOpen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.fragment_content_vp)
        assertEquals(3, pager.adapter!!.itemCount)
        main.findViewById<android.widget.RadioButton>(R.id.mine_rb).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
    }

    /** A build below min_build must update: the "later" button is off and the forced note shows. */
    @Test
    fun forcedOrOptionalUpdate() {
        val activity = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        for ((minBuild, forced) in listOf(5 to false, 200 to true)) {
            val info = com.google.gson.Gson().fromJson("{\"build\":300,\"min_build\":$minBuild,\"version\":\"9.0\",\"desc\":\"new\",\"download_url\":\"\"}",
                com.ixdalio.rx.network.app.LatestVersion::class.java)
            com.ixdalio.rx.utils.UpdateUtils.getInstance().showUpdate(activity, false, null, 100, info, null)
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            assertEquals(!forced, dialog.findViewById<Button>(R.id.update_next_button).isEnabled)
            assertEquals("版本号：300", dialog.findViewById<android.widget.TextView>(R.id.update_dialog_vc_tv).text.toString())
            assertEquals(forced, dialog.findViewById<android.view.View>(R.id.update_dialog_forced_update_info_tv).visibility == android.view.View.VISIBLE)
            dialog.dismiss()
        }
    }

    @Test
    fun logInByPassword() {
        WelcomeActivity.initSyncConfig(RxApplication.rxApplication!!, false)
        waitFor { RxApplication.getTokenId().isNotEmpty() }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.user_name).setText("wanglei")
        login.findViewById<EditText>(R.id.password).setText("123456")
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<Button>(R.id.sign_in_button).performClick()
        waitFor { UserManager.getLoginName() == "wanglei" }
        assertEquals("王磊", UserManager.getNickName())
    }
}
