/*
 * Wraps SuperVideoPlayer as a course player that starts with its toolbar and controller hidden. It
 * offers switches for play speed, playlist, swipe seeking and a fast-forward limit. Playback
 * starts either from a direct URL or from signed file parameters. Each play call sets the source
 * and loads it, enables the title toolbar only for a non-blank title, then picks the expanded or
 * shrunk page type from the current orientation. Configuration changes repeat only that last step.
 */
package com.ixdalio.mediakit.ui.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import com.ixdalio.mediakit.play.video.view.MediaController
import com.ixdalio.mediakit.play.video.view.SuperVideoPlayer

class CourseVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SuperVideoPlayer(context, attrs, defStyleAttr) {


    /**
     * Reads through to the inherited duration on every access, so the value tracks the parent's
     * state.
     */
    val videoDuration: Int
        get() = duration


    val videoProgress: Int
        get() = progress

    /**
     * The toolbar stays hidden and disabled until a play call receives a non-blank title. Speed
     * selection and swipe seeking are on by default.
     */
    init {
        binding.playerToolbar.visibility = View.GONE
        binding.playerController.visibility = View.GONE
        isMediaToolbarAvailable = false
        binding.playerController.playSpeedEnable = true
        isTouchBackForwardAvailable = true
    }

    fun enablePlaySpeed(enable: Boolean) {
        binding.playerController.playSpeedEnable = enable
    }

    /**
     * 是否开启播放列表功能
     */
    fun enablePlaylist(enable: Boolean) {
        binding.playerController.playlistEnable = enable
    }

    fun enableTouchBackForward(enable: Boolean) {
        isTouchBackForwardAvailable = enable
    }

    /**
     * 不让拖动进度条
     */
    fun hidePlayProgressBar() {
        binding.playerController.hideProgressBar()
    }


    fun playCourseVideo(
        url: String,
        position: Int,
        title: String? = null,
        header: Map<String, String>? = null
    ) {
        setPlayUrl(url, position, header)
        loadVideo()
        title?.let {
            if (it.isNotBlank()) {
                // The toolbar is only ever enabled here and never turned off again. Once one title
                // has been shown, it stays available for later calls that pass none.
                isMediaToolbarAvailable = true
                updateTitle(title = it)
            }
        }

        // This runs on every play call, not only on configuration changes, because the view can
        // already be in either orientation when playback starts.
        orientationViewSet(context.resources.configuration.orientation)
    }


    /**
     * Follows the same sequence as the URL overload, but the parent builds the source from the
     * signed file parameters, which are passed through unchanged.
     */
    fun playCourseVideo(
        appId: Int,
        fileId: String,
        sign: String,
        exper: Int,
        us: String,
        timeout: String,
        position: Int,
        title: String? = null,
        header: Map<String, String>? = null
    ) {
        setPlayUrl(appId, fileId, sign, exper, us, timeout, position, header)
        loadVideo()

        title?.let {
            if (it.isNotBlank()) {
                isMediaToolbarAvailable = true
                updateTitle(title = it)
            }
        }

        orientationViewSet(context.resources.configuration.orientation)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // When newConfig is null, the page type is left as it was.
        newConfig?.let {
            orientationViewSet(it.orientation)
        }

    }

    /**
     * The empty body means the parent's checkPlayer logic does not run for this view.
     */
    override fun checkPlayer() {
    }

    /**
     * open defaults to true and goes straight to the controller's fast-forward limit.
     */
    fun firstPlay(open: Boolean = true) {
        binding.playerController.setFastForwardLimit(open)
    }

    private fun orientationViewSet(currentOrientation: Int) {
        // Only landscape expands. Portrait and an undefined orientation both shrink.
        when (currentOrientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                //横屏
                setPageType(MediaController.PageType.EXPAND)
            }
            else -> {
                //竖屏
                setPageType(MediaController.PageType.SHRINK)

            }
        }
    }
}
