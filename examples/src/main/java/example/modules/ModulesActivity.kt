/*
 * EXAMPLE (not part of the app): one page that does a calling app's part for three modules that no
 * screen of the app calls, as they are made for an app to call, like a library (README "Start the
 * program"); run it under ModulesApplication. One button each: enter live room 1001 of the server
 * stand-in (CloudLiveKit), play a course video and hand it to the media kit's float audio player,
 * which plays on once this page is closed, and throw, for the crash handler.
 */
package example.modules

import android.app.PictureInPictureParams
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.ixdalio.app.livekit.cloudlivekit.CloudLiveKit
import com.ixdalio.mediakit.MediaKit
import com.ixdalio.mediakit.play.video.view.SuperVideoPlayer
import com.ixdalio.mediakit.ui.widget.CourseVideoView

class ModulesActivity : AppCompatActivity() {
    private lateinit var video: CourseVideoView
    private lateinit var mediaButton: Button
    private var playing = false

    /** A course section's video on the server that app.server.url names (the server stand-in). */
    private val videoUrl get() = (System.getProperty("app.server.url") ?: "http://127.0.0.1:8080/api/") + "media/k1s1.mp4"
    private val videoTitle = "1.1 法律体系"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        fun button(label: String, action: () -> Unit) = Button(this).apply {
            text = label
            setOnClickListener { action() }
            page.addView(this)
        }
        button("进入直播间 1001") { CloudLiveKit.enterRoom(this, "1001", "小明", "pw", "42") }
        mediaButton = button("播放课程视频") { if (playing) playInBackground() else playVideo() }
        button("抛出异常") { throw IllegalStateException("示例：未捕获的异常") }
        video = CourseVideoView(this)
        page.addView(video, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.displayMetrics.widthPixels * 9 / 16))
        setContentView(page)
    }

    private fun playVideo() {
        video.setVideoPlayCallback(object : SuperVideoPlayer.VideoPlayCallback {
            override fun onPlayBegin() {
                playing = true
                mediaButton.text = "后台播放声音并关闭本页"
            }

            // With picture-in-picture enabled the controller shows its button in full screen.
            override fun onSwitchPip() {
                enterPictureInPictureMode(PictureInPictureParams.Builder().build())
            }

            override fun onSwitchPageType() {
                requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            override fun onBack() = finish()
            override fun onProgress(duration: Int, progress: Int) {}
            override fun onNetDisconnect() {}
            override fun onFileNotFound() {}
            override fun onPlayFinish() {}
        })
        video.playCourseVideo(videoUrl, 0, videoTitle)
    }

    /** The float audio player goes on from the video's position; once it plays, this page closes. */
    private fun playInBackground() {
        MediaKit.openShadowFloatAudioPlayer(this, videoUrl, video.videoProgress, videoTitle, onPlayStart = { finish() })
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        video.handleOnPictureInPictureModeChanged(isInPictureInPictureMode)
    }

    override fun onDestroy() {
        super.onDestroy()
        video.onDestroy()
    }
}
