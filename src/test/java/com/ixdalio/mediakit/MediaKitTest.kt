package com.ixdalio.mediakit

import android.app.Activity
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import com.ixdalio.mediakit.play.video.VideoCompatDelegate
import com.ixdalio.mediakit.play.video.VideoCompatDelegateImplTx
import com.ixdalio.mediakit.play.video.VideoCompatDelegateImplWeb
import com.ixdalio.mediakit.play.video.view.SuperVideoPlayer
import com.ixdalio.mediakit.service.FloatActivity
import com.ixdalio.mediakit.service.FloatWindow
import com.ixdalio.mediakit.storage.getProgress
import com.ixdalio.mediakit.storage.saveProgress
import com.ixdalio.mediakit.ui.MediaSettingsActivity
import com.ixdalio.mediakit.ui.widget.CourseVideoView
import com.ixdalio.mediakit.ui.widget.PlanVideoView
import example.modules.ModulesActivity
import example.modules.ModulesApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class MediaKitTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun closePlayer() {
        MediaKit.closeShadowFloatAudioPlayer()
        Thread.setDefaultUncaughtExceptionHandler(null) // the example's application installs the crash handler
        com.ixdalio.mediakit.appApplication = null // and gives the media kit its application
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    @Config(application = ModulesApplication::class)
    fun theExamplesVideoGoesToTheFloatAudioPlayerWhichPlaysOnWithThePageClosedUntilClosed() {
        ShadowSettings.setCanDrawOverlays(true)
        val example = Robolectric.buildActivity(ModulesActivity::class.java).setup().get()
        fun tap(text: String) = ArrayList<View>().also { example.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        tap("播放课程视频")
        idle()
        example.findViewById<View>(R.id.media_controller_pip).performClick()
        assertTrue(example.isInPictureInPictureMode)

        tap("后台播放声音")
        idle()
        assertTrue(example.isFinishing)
        assertNotNull(FloatWindow.get())
        val notifications = shadowOf(example.getSystemService(NotificationManager::class.java))
        assertEquals("1.1 法律体系", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TEXT))

        MediaKit.closeShadowFloatAudioPlayer()
        assertNull(FloatWindow.get())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun floatPlayerWithoutOverlayPermissionAsksForItFirst() {
        ShadowSettings.setCanDrawOverlays(false)
        MediaKit.openShadowFloatAudioPlayer(activity, "http://127.0.0.1/a.mp3", 0)
        assertNull(FloatWindow.get())
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        val request = shadowOf(activity).nextStartedActivity
        assertEquals(FloatActivity::class.java.name, request.component!!.className)
        val floatActivity = Robolectric.buildActivity(FloatActivity::class.java, request).setup().get()
        val settings = shadowOf(floatActivity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(floatActivity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertTrue(floatActivity.isFinishing)
        assertNotNull(FloatWindow.get())
    }

    @Test
    fun playerSettingsChooseTheDelegate() {
        val settings = Robolectric.buildActivity(MediaSettingsActivity::class.java).setup().get()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.setting_content) as PreferenceFragmentCompat
        val playerType = fragment.findPreference<ListPreference>(settings.getString(R.string.pref_key_player_type))!!
        assertEquals("腾讯播放器", playerType.summary)
        assertTrue(VideoCompatDelegate.createDelegate(settings) is VideoCompatDelegateImplTx)

        playerType.value = "1"
        assertTrue(VideoCompatDelegate.createDelegate(settings) is VideoCompatDelegateImplWeb)
        MediaKit.switchPlayerType(settings, PlayerType.Tencent)
        assertTrue(VideoCompatDelegate.createDelegate(settings) is VideoCompatDelegateImplTx)
    }

    @Test
    fun webPlayerQueuesCommandsUntilThePageIsReady() {
        MediaKit.switchPlayerType(activity, PlayerType.Web)
        val player = CourseVideoView(activity)
        player.playCourseVideo("http://127.0.0.1/a'b.mp4", 5)
        val web = shadowOf(player.findViewById<WebView>(R.id.web_video_view))
        assertEquals("https://appassets.androidplatform.net/assets/video/video.html", web.lastLoadedUrl)

        (web.getJavascriptInterface("android") as VideoCompatDelegateImplWeb.JavaScript).onCreate()
        idle()
        assertEquals("javascript:start('http://127.0.0.1/a\\'b.mp4',5);", web.lastLoadedUrl)
    }

    @Test
    fun webPlayersPageErrorReachesTheCallback() {
        MediaKit.switchPlayerType(activity, PlayerType.Web)
        val events = mutableListOf<String>()
        val player = CourseVideoView(activity)
        player.setVideoPlayCallback(object : SuperVideoPlayer.VideoPlayCallback {
            override fun onBack() {}
            override fun onProgress(duration: Int, progress: Int) {}
            override fun onNetDisconnect() { events += "net" }
            override fun onFileNotFound() { events += "notFound" }
            override fun onPlayFinish() {}
            override fun onPlayBegin() {}
        })
        player.playCourseVideo("http://127.0.0.1:1/none.mp4", 0)
        val page = shadowOf(player.findViewById<WebView>(R.id.web_video_view)).getJavascriptInterface("android") as VideoCompatDelegateImplWeb.JavaScript
        page.onError("4")
        page.onError("2")
        idle()
        assertEquals(listOf("notFound", "net"), events)
    }

    @Test
    fun courseVideoReportsBeginForAStreamAndFileNotFoundForAMissingFile() {
        val events = mutableListOf<String>()
        val player = CourseVideoView(activity)
        player.setVideoPlayCallback(object : SuperVideoPlayer.VideoPlayCallback {
            override fun onBack() {}
            override fun onProgress(duration: Int, progress: Int) {}
            override fun onNetDisconnect() {}
            override fun onFileNotFound() { events += "notFound" }
            override fun onPlayFinish() {}
            override fun onPlayBegin() { events += "begin" }
        })
        player.playCourseVideo("https://127.0.0.1/v.m3u8", 0, title = "第一节")
        idle()
        player.playCourseVideo("/data/none/offline.mp4", 0)
        idle()
        assertEquals(listOf("begin", "notFound"), events)
        assertEquals("第一节", player.findViewById<TextView>(R.id.media_toolbar_title).text.toString())
    }

    @Test
    fun planVideoKeynoteTogglesOverTheVideo() {
        val player = PlanVideoView(activity)
        player.setKeynoteLoader(object : PlanVideoView.KeynoteLoader {
            override fun onShowKeynote(time: String) = "<p>slide at $time</p>"
            override fun getBaseUrl() = "https://127.0.0.1/"
        })
        val open = player.findViewById<TextView>(R.id.media_toolbar_open_keynote)
        val frame = player.findViewById<android.view.View>(R.id.player_frame_layout)
        open.performClick()
        assertEquals(android.view.View.VISIBLE, frame.visibility)
        assertEquals(activity.getString(R.string.media_label_back_video), open.text)
        open.performClick()
        assertEquals(android.view.View.GONE, frame.visibility)
    }

    @Test
    fun progressIsKeptPerPrefixOnlyAfterConfigAndClearedByRecord() {
        saveProgress("plan", "u1", 42)
        MediaKit.config(activity.application)
        assertEquals(0, getProgress("plan", "u1"))
        saveProgress("plan", "u1", 42)
        saveProgress("", "u1", 7)
        assertEquals(42, getProgress("plan", "u1"))
        assertEquals(7, getProgress("", "u1"))
        MediaKit.clearProgressRecord()
        assertEquals(0, getProgress("plan", "u1"))
        assertEquals(0, getProgress("", "u1"))
    }
}
