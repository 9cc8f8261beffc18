/*
 * Adapts player callbacks for one wrapped video into caller-supplied lambdas, passing errors,
 * start, finish and screen switches straight through. Progress reports drive the rest: repeats of
 * the same second are dropped, and the current time is written back to the wrapper. Progress since
 * the first reported position becomes a percentage through the tick window and a callback at each
 * full tick. Face checks fire three seconds before, and at, each listed position.
 */
package com.ixdalio.course.info

import com.ixdalio.mediakit.play.video.view.SuperVideoPlayer
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

class CourseVideoPlayCallback(
    private val videoInfo: VideoInfoWrapper,
    private val onError: (videoInfo: VideoInfoWrapper, message: String) -> Unit,
    private val onPlayFinish: (videoInfo: VideoInfoWrapper, videoDuration: Int) -> Unit,
    private val onPlayBegin: (videoInfo: VideoInfoWrapper) -> Unit,
    private val onSwitchScreen: (videoInfo: VideoInfoWrapper) -> Unit,
    private val onVideoProgressByTick: (videoInfo: VideoInfoWrapper, position: Int) -> Unit,
    private val onTickProgress: (videoInfo: VideoInfoWrapper, tickProgress: Float) -> Unit,
    tick: Duration = 30.seconds,
    private val onFacePreTick: (videoInfo: VideoInfoWrapper, position: Int) -> Unit = { _, _ -> },
    private val onFaceTick: (videoInfo: VideoInfoWrapper, position: Int) -> Unit = { _, _ -> }
) : SuperVideoPlayer.VideoPlayCallback {

    /**
     * 每次 tick 进度的时间间隔，单位：秒
     */
    private var tickSeconds: Int

    /**
     * 初始化 tickSeconds
     *
     * @param tick 时间间隔
     */
    init {
        // Kept as whole seconds; the default 30 seconds gives 30, the window for tick percentages
        // and tick callbacks.
        tickSeconds = tick.toInt(DurationUnit.SECONDS)
    }

    override fun onMediaControllerHide() {
        super.onMediaControllerHide()
    }

    override fun onMediaControllerShow() {
        super.onMediaControllerShow()
    }

    override fun onPlayPause() {
        super.onPlayPause()
    }

    override fun onPlaylist() {
        super.onPlaylist()
    }

    override fun onSwitchPip() {
        super.onSwitchPip()
    }

    /**
     * 当前播放进度，单位：秒
     */
    private var playProcess: Int = 0

    /**
     * 视频总时长，单位：秒
     */
    private var videoDuration: Int = 0

    /**
     * 记录起始进度
     */
    private var startProcess: Int = -1

    /**
     * 当文件未找到时回调
     */
    override fun onFileNotFound() {
        onError(
            videoInfo,
            "大概是视频在火星吧,请联系客服咨询一下."
        )
    }

    override fun onNetDisconnect() {
        onError(
            videoInfo,
            "呀!网络好像有问题,播放不了,要不稍后试试?"
        )
    }

    /**
     * 当播放结束时回调
     */
    override fun onPlayFinish() {
        onPlayFinish(videoInfo, videoDuration)
    }

    /**
     * 当页面类型切换时回调
     */
    override fun onSwitchPageType() {
        onSwitchScreen(videoInfo)
    }

    /**
     * 当播放开始时回调
     */
    override fun onPlayBegin() {
        onPlayBegin(videoInfo)
    }

    /**
     * 当播放进度更新时回调
     *
     * @param duration 视频总时长
     * @param progress 当前播放进度
     */
    override fun onProgress(duration: Int, progress: Int) {
        videoDuration = duration
        // The first progress seen while the baseline is still unset (negative) becomes the baseline, so
        // ticks count from where playback started or resumed.
        if (startProcess < 0) {
            startProcess = progress
        }
        // Dropping a repeat of the last second keeps the callbacks below from firing twice for one
        // position; because playProcess starts at 0, a first report of 0 sets the baseline but
        // returns here.
        if (playProcess == progress) {
            return
        }
        playProcess = progress
        videoInfo.currentTime = progress
        // 如果进度不同，则调用回调
        val deltaProgress = progress - startProcess
        // With a 30-second tick and a baseline of 10, progress 25 gives delta 15, and 15 % 30 / 30
        // * 100 = 50 percent.
        onTickProgress(videoInfo, deltaProgress % tickSeconds / tickSeconds.toFloat() * 100)
        // Continuing that example, progress 40 gives delta 30, which fires the tick callback and
        // resets the percentage to 0.
        if (deltaProgress > 0 && deltaProgress % tickSeconds == 0) {
            onVideoProgressByTick(videoInfo, progress)
        }
        // Fires three seconds ahead of a listed face verification position, for example at
        // progress 57 for position 60.
        if (videoInfo.faceVerifyPositionList.contains(progress + 3)) {
            onFacePreTick(videoInfo, progress)
        }
        if (videoInfo.faceVerifyPositionList.contains(progress)) {
            onFaceTick(videoInfo, progress)
        }
    }

    /**
     * 当点击返回时回调
     */
    override fun onBack() {
    }
}
