package com.ixdalio.rx.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ActivityScenario
import com.ixdalio.mediakit.MediaKit
import com.ixdalio.mediakit.storage.getProgress
import com.ixdalio.mediakit.storage.saveProgress
import com.ixdalio.mediakit.ui.MediaSettingsActivity
import com.ixdalio.questionbank.exercise.setting.ExerciseSettingsActivity
import com.ixdalio.qx.R
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.compose.setting.SettingActivity
import com.ixdalio.rx.fragment.UserFragment
import com.ixdalio.rx.push.PushSetting
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.utils.PreferenceUtils
import com.ixdalio.rx.utils.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Settings (the mine tab's, and the compose one), about and share, password change, log out and the in-app web page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RxApplication::class)
class SettingJobsTest : RxAccountTestBase() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun settings(): ActivityScenario<SettingActivity> = ActivityScenario.launch(SettingActivity::class.java)

    /** The mine tab's ⋮ → 设置: the 3G download and push switches, the player settings, About's share, and the exercise settings that About's hidden entry shows. */
    @Test
    fun mineTabSettingsSwitchAndOpenThePlayerAndExerciseSettings() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = home.get()
        main.binding.mineRb.isChecked = true
        val mine = main.supportFragmentManager.fragments.filterIsInstance<UserFragment>().single()
        mine.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_settings, 0)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(com.ixdalio.rx.activity.SettingActivity::class.java.name, opened.component?.className)
        val settings = Robolectric.buildActivity(com.ixdalio.rx.activity.SettingActivity::class.java, opened).setup().get()
        settings.findViewById<View>(R.id.setting_download_switch).performClick()
        assertTrue(PreferenceUtils(app).canUse3gDownload)
        settings.findViewById<View>(R.id.setting_push_switch).performClick()
        assertFalse(PushSetting().isAvailable(app))
        settings.findViewById<View>(R.id.setting_player).performClick()
        assertEquals(MediaSettingsActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
        settings.findViewById<View>(R.id.setting_about_rl).performClick()
        val aboutIntent = shadowOf(settings).nextStartedActivityForResult
        val about = Robolectric.buildActivity(AboutActivity::class.java, aboutIntent.intent).setup().get()
        // About's 分享, touched where it shows, opens the share board; a platform hands the text to the system's share
        CourseJobsTest.touch(CourseJobsTest.shown(about.window.decorView, "分享"))
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).nextStartedActivity.action)
        repeat(6) { about.findViewById<View>(R.id.about_bottom_1).performClick() }
        shadowOf(settings).receiveResult(aboutIntent.intent, shadowOf(about).resultCode, null)
        settings.findViewById<View>(R.id.setting_exercise).performClick()
        assertEquals(ExerciseSettingsActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
        home.destroy()
    }

    /** About's 检查更新 asks the server for the latest build; the seed's is this build. */
    @Test
    fun aboutChecksForAnUpdate() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.findViewById<View>(R.id.setting_check_update_rl).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "已经是最新版本." }
    }

    @Test
    fun settingsClearTheCache() {
        settings()
        compose.onNodeWithText("修改密码").assertDoesNotExist() // only for a signed-in user
        compose.onNodeWithText("清除缓存").performClick()
        compose.onNodeWithText("0K").assertExists()
    }

    @Test
    fun passwordChanges() {
        signIn("13800000002")
        settings()
        compose.onNodeWithText("修改密码").performClick()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("123456")
        fields[1].performTextInput("654321")
        fields[2].performTextInput("654321")
        compose.onNodeWithText("保存").performClick()
        var user: UserModel.UserInfoModel? = null
        idleUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
        ApiUser.signIn("", "13800000002", "654321", answer { user = it })
        idleUntil { user != null }
    }

    /** Logging out forgets the user and the videos' play positions. */
    @Test
    fun logOut() {
        signIn("13800000002")
        MediaKit.config(app) // as InitOtherSdk.initBaiduFace does
        saveProgress("course", "https://media.example/v1.m3u8", 120)
        val scenario = settings()
        compose.onNodeWithText("退出登录").performClick()
        assertEquals("", UserManager.getLoginName())
        assertEquals(0, getProgress("course", "https://media.example/v1.m3u8"))
        scenario.onActivity { assertTrue(it.isFinishing) }
        com.ixdalio.mediakit.appApplication = null
    }

    @Test
    fun aboutSharesTheApp() {
        val scenario = settings()
        compose.onNodeWithText("关于").performClick()
        compose.onNodeWithText("版本号：5.3.13").assertExists()
        compose.onNodeWithText("分享给好友").performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        shadowOf(Looper.getMainLooper()).idle()
        scenario.onActivity {
            val chooser = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("http://share.example"))
        }
    }

    /** The page's own links open app screens; its JS bridge, kept from other sites' pages, tells the page who is signed in and shares. */
    @Test
    fun webPageRoutesLinksAndAnswersTheBridge() {
        signIn("13800000002")
        val url = "https://h5.example/h5/app/consultation.html?from=setting&title_bar_mode=none"
        val web = Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java).putExtra("Url", url)).setup().get()
        val view = web.findViewById<WebView>(R.id.web)
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        assertEquals(View.GONE, web.findViewById<View>(R.id.tool_bar).visibility)
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "https://h5.example/?target=course_categories&category_id=c2&category_title=临床医学")
        val list = shadowOf(web).nextStartedActivity
        assertEquals(CourseListActivity::class.java.name, list.component?.className)
        assertEquals("c2", list.getStringExtra("CategoryId"))
        val bridge = shadowOf(view).getJavascriptInterface("android") as WebActivity.JavaScript
        assertEquals("13800000002", bridge.checkLogin())
        bridge.callShare("{\"platforms\":[\"qq\"],\"title\":\"课程\",\"text\":\"\",\"url\":\"https://h5.example/c1\",\"image\":\"\"}")
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val send = shadowOf(web).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("工作用电脑,学习用手机 https://h5.example/c1", send.getStringExtra(Intent.EXTRA_TEXT))
        // A link to another site's page loads without the bridge; back on the page's own site it has it again.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "https://other.example/news.html")
        assertEquals("https://other.example/news.html", shadowOf(view).lastLoadedUrl)
        assertNull(shadowOf(view).getJavascriptInterface("android"))
        // Its _blank links open there too, without the login name.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "https://other.example/?target=_blank")
        assertEquals("https://other.example/?target=_blank", shadowOf(view).lastLoadedUrl)
        assertNull(shadowOf(web).nextStartedActivity)
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "https://h5.example/h5/app/guide.html")
        assertTrue(shadowOf(view).getJavascriptInterface("android") is WebActivity.JavaScript)
    }
}
