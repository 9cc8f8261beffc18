/*
 * A video player view that wraps a playback delegate chosen at load time and drives a bottom
 * controller, a top toolbar, a loading overlay and a tip text from that delegate's events.
 * setPlayUrl builds a fresh delegate and hands it playerCompatListener, through which the delegate
 * then reports touches and numbered play events; the listener updates the views and forwards to an
 * optional VideoPlayCallback. Controller and toolbar are toggled with slide animations, and a
 * main-looper handler message toggles them again 4000 ms after they are shown. A phone-state
 * listener shares the current delegate and is started and stopped alongside play, pause and
 * completion.
 */
package com.ixdalio.mediakit.play.video.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import com.ixdalio.mediakit.MediaLog
import com.ixdalio.mediakit.R
import com.ixdalio.mediakit.databinding.ViewMediaPlayerBinding
import com.ixdalio.mediakit.listener.MediaPhoneStateListener
import com.ixdalio.mediakit.play.video.OnPlayerCompatListener
import com.ixdalio.mediakit.play.video.VideoCompatDelegate
import com.ixdalio.mediakit.play.video.util.formattedTime
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * Subclasses implement checkPlayer, which is called from init, so it runs during construction
 * before any subclass property initializers have run.
 */
abstract class SuperVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated and attached to this layout on first access, which happens in initView during
     * construction.
     */
    protected val binding by lazy { ViewMediaPlayerBinding.inflate(LayoutInflater.from(context), this, true) }
    private var delegate: VideoCompatDelegate? = null
    /**
     * Recreated by each setPlayUrl; until the first call it is null, so the hide timer and
     * picture-in-picture hiding do nothing.
     */
    private var mHandler: MyHandler? = null

    private var mVideoPlayCallback: VideoPlayCallback? = null

    private var mCurrPageType: MediaController.PageType = MediaController.PageType.SHRINK

    /**
     * Set from play event 4, with subCode as the duration and param as the position; the display
     * helpers read the delegate rather than these fields.
     */
    protected var duration = 0

    protected var progress = 0
    private var touchBackForwardEnabled = false
    /**
     * Swipe seeking needs both the stored flag and the EXPAND page type, while the setter stores
     * only the flag, so enabling it has no effect while the page is shrunk.
     */
    protected var isTouchBackForwardAvailable: Boolean
        get() = touchBackForwardEnabled && mCurrPageType == MediaController.PageType.EXPAND
        set(value) {
            touchBackForwardEnabled = value
        }
    /**
     * When false, the toolbar is left untouched by every show, hide and timer path.
     */
    protected var isMediaToolbarAvailable = true

    /**
     * A single instance serves both the controller and the toolbar; it is declared before init, so
     * it exists by the time initView passes it on.
     */
    private val mMediaControl = MediaControl()

    /**
     * Receives touches and play events from whichever delegate setPlayUrl created last.
     */
    private val playerCompatListener = object : OnPlayerCompatListener {
        private var touchDownX = 0F
        // Seek offset in progress units, one unit per 50 px of horizontal drag once past a 100 px
        // dead zone.
        private var xLength = 0
        // Returns true, consuming the event, only in the EXPAND page type; outside swipe mode a
        // down event just toggles the controls.
        override fun onTouchEvent(event: MotionEvent): Boolean {
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (isTouchBackForwardAvailable) {
                        touchDownX = event.x
                        xLength = 0
                    } else {
                        showOrHideController(context)
                        MediaLog.d("触控显示隐藏控制条")
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (isTouchBackForwardAvailable) {
                        delegate?.let {
                            val maxProgress = it.getDuration()
                            val currProgress = it.getCurrentProgress()
                            val differX = event.x - touchDownX
                            // Example: down at x=200 and a move to x=460 give differX 260, past
                            // the dead zone, so xLength is 5; with current 30 and max 32 the
                            // target 35 is clamped, xLength becomes 2 and the tip shows 32.
                            if (abs(differX) - 100 <= 0) {
                                xLength = 0
                            } else {
                                xLength = (differX / 50).toInt()

                                MediaLog.d("总时长：$maxProgress 正在播放点：$currProgress 滑动距离：$xLength")

                                // tmpXLength holds the target position (current + offset), not a
                                // distance. The tip text shows the clamped target.
                                val tmpXLength = xLength + currProgress
                                if (tmpXLength > maxProgress) {
                                    xLength = maxProgress - currProgress
                                    MediaLog.d("滑动播放点超出总时长")
                                }
                                if (tmpXLength < 0) {
                                    xLength = -currProgress
                                    MediaLog.d("滑动播放点低于初始时长")
                                }
                                val tmpShowText = "${(currProgress + xLength).formattedTime()} / ${maxProgress.formattedTime()}"
                                showTipText(tmpShowText)
                            }
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isTouchBackForwardAvailable) {
                        delegate?.let {
                            val maxProgress = it.getDuration()
                            val currProgress = it.getCurrentProgress()
                            MediaLog.d("总时长：$maxProgress 正在播放点：$currProgress 滑动距离：$xLength")
                            // Offsets from -1 to 1 are dropped, so a slight jitter does not seek;
                            // the target is clamped again because the position may have moved
                            // since the last move event.
                            if (abs(xLength) > 1) {
                                var targProgress = currProgress + xLength
                                if (targProgress > maxProgress) {
                                    targProgress = maxProgress
                                    MediaLog.d("滑动播放点超出总时长，播放完成")
                                }
                                if (targProgress < 0) {
                                    targProgress = 0
                                    MediaLog.d("滑动播放点低于初始时长，从头播放")
                                }
                                it.seekTo(targProgress)
                                MediaLog.d("滑动完成，播放点：$targProgress")
                            }
                        }
                        // In swipe mode the controls are toggled on release rather than on down,
                        // so a single gesture both seeks and shows or hides them.
                        showOrHideController(context)
                        MediaLog.d("快进快退调整后显示隐藏控制条")
                    }
                    // Runs in both modes and clears any tip left by a move.
                    hideTipText()
                }
            }
            return mCurrPageType == MediaController.PageType.EXPAND
        }

        // Any event code not matched below is ignored.
        override fun onPlayEvent(eventCode: Int, param: Int, subCode: Int) {
            when(eventCode) {
                2 -> { // 视频播放开始
                    // Playback that starts while the phone listener reports the app in the
                    // background is paused at once.
                    if (mPhoneListener.isInBackground) {
                        delegate?.pausePlay()
                    }
                }
                3 -> { // 拉流播放开始
                    if (mPhoneListener.isInBackground) {
                        delegate?.pausePlay()
                    }
                    hideProgressView()
                    binding.playerController.setPlayState(MediaController.PlayState.PLAY)
                    mVideoPlayCallback?.onPlayBegin()
                }
                4 -> { // 播放进度
                    // The two update helpers below read fresh values from the delegate, while the
                    // callback gets the raw event values.
                    duration = subCode
                    progress = param
                    updatePlayTime()
                    updatePlayProgress()
                    mVideoPlayCallback?.onProgress(subCode, param)
                }
                5 -> { // 播放结束
                    onCompletion()
                }
                6 -> { // 开始缓冲
                    // The overlay gets a transparent background while buffering, so the video
                    // frame stays visible behind it, unlike the black overlay used when a new URL
                    // loads.
                    showProgressView(true)
                }
                7 -> { // 缓冲结束
                    hideProgressView()
                }
                8 -> { // 网络错误
                    mVideoPlayCallback?.onNetDisconnect()
                }
                9 -> { // 文件不存在
                    mVideoPlayCallback?.onFileNotFound()
                }
            }
        }
    }

    /**
     * Given the current delegate in setPlayUrl; listening runs during playback and stops on pause
     * and completion.
     */
    private val mPhoneListener = MediaPhoneStateListener()

    /**
     * The controls stay visible if anything is playing or has played, and they are hidden when
     * paused before any progress.
     */
    open fun onPause() {
        keepScreenOn = false
        val needShowController = delegate?.isPlaying() == true || (delegate?.getCurrentProgress() ?: 0) > 0
        pausePlay(needShowController)
    }

    open fun onResume() {
        keepScreenOn = true
    }

    /**
     * Order matters: the old delegate is stopped before it is replaced, and pending hide messages
     * are removed from the old handler before it is dropped, or they would still fire later. If
     * createDelegate returns null, no playback starts.
     */
    fun setPlayUrl(vodUrl: String, position: Int, header: Map<String, String>? = null) {
        delegate?.stopPlay(true)
        delegate = VideoCompatDelegate.createDelegate(context)?.apply {
            initView(binding.playerCompatFrame,playerCompatListener)
        }
        mPhoneListener.delegate = delegate
        mHandler?.removeMessages(MSG_HIDE_CONTROLLER)
        mHandler = MyHandler(this, context)
        delegate?.let {
            mPhoneListener.stopListen()
            it.stopPlay(true)
            showProgressView(false)
            binding.playerController.resetPlayMaxProgress()
            // Phone listening restarts only when startPlay returns 0; any other result leaves it
            // stopped.
            if (it.startPlay(vodUrl, position, header) == 0) {
                mPhoneListener.startListen()
            }
        }
    }

    /**
     * Follows the same sequence as the URL overload, but phone listening starts right after
     * startPlay is called, whatever it returns.
     */
    fun setPlayUrl(
        appId: Int, fileId: String, sign: String, exper: Int, us: String, timeout: String,
        position: Int, header: Map<String, String>? = null
    ) {
        delegate?.stopPlay(true)
        delegate = VideoCompatDelegate.createDelegate(context)?.apply {
            initView(binding.playerCompatFrame,playerCompatListener)
        }
        mPhoneListener.delegate = delegate
        mHandler?.removeMessages(MSG_HIDE_CONTROLLER)
        mHandler = MyHandler(this, context)
        delegate?.let {
            mPhoneListener.stopListen()
            it.stopPlay(true)
            showProgressView(false)
            binding.playerController.resetPlayMaxProgress()
            it.startPlay(appId, fileId, sign, exper, us, timeout, position, header)
            mPhoneListener.startListen()
        }
    }

    fun updateTitle(title: String) {
        binding.playerToolbar.updateTitle(title)
    }

    /**
     * Keeps the controls shown: the timer is cancelled, the bar is set to the full duration, and
     * alwaysShowController removes any hide message queued in between.
     */
    private fun onCompletion() {
        stopHideTimer(true)
        delegate?.let {
            binding.playerController.playFinish(it.getDuration())
        }
        mVideoPlayCallback?.onPlayFinish()
        mPhoneListener.stopListen()
        alwaysShowController()
    }

    abstract fun checkPlayer()

    fun setVideoPlayCallback(videoPlayCallback: VideoPlayCallback) {
        mVideoPlayCallback = videoPlayCallback
    }

    /**
     * The stored page type gates swipe seeking and the return value of onTouchEvent.
     */
    fun setPageType(pageType: MediaController.PageType) {
        binding.playerController.setPageType(pageType)
        mCurrPageType = pageType
    }

    fun forceLandscapeMode() {
        binding.playerController.forceLandscapeMode()
    }

    /**
     * Phone listening stops while paused, and goOnPlay restarts it.
     */
    fun pausePlay(isShowController: Boolean) {
        delegate?.pausePlay()
        binding.playerController.setPlayState(MediaController.PlayState.PAUSE)
        stopHideTimer(isShowController)
        mVideoPlayCallback?.onPlayPause()
        mPhoneListener.stopListen()
    }

    fun goOnPlay() {
        delegate?.resumePlay()
        binding.playerController.setPlayState(MediaController.PlayState.PLAY)
        resetHideTimer()
        mPhoneListener.startListen()
    }

    fun onDestroy() {
        binding.playerController.setPlayState(MediaController.PlayState.PAUSE)
        stopHideTimer(true)
        delegate?.stopPlay()
    }

    init {
        initView()
    }

    /**
     * Wires both bars to the shared callback before checkPlayer runs.
     */
    private fun initView() {
        binding.playerController.setMediaControl(mMediaControl)
        binding.playerToolbar.setMediaControl(mMediaControl)
        checkPlayer()
    }

    /**
     * Reaches only the delegate current at the time of the call; setPlayUrl builds a new delegate,
     * and when none exists yet the path is dropped.
     */
    fun setCacheFolderPath(path: String) {
        if (path.isNotBlank()) delegate?.setCacheFolderPath(path)
        else MediaLog.d("缓存目录地址为空")
    }

    /**
     * Marks the controller as playing and starts the auto-toggle countdown without touching the
     * delegate.
     */
    fun loadVideo() {
        resetHideTimer()
        binding.playerController.setPlayState(MediaController.PlayState.PLAY)
    }

    /**
     * Entering picture-in-picture sends the timer message with no delay, so the handler toggles
     * the controls on the next main-loop pass; leaving it does nothing.
     */
    fun handleOnPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        if (isInPictureInPictureMode) {
            mHandler?.let {
                it.removeMessages(MSG_HIDE_CONTROLLER)
                it.sendEmptyMessage(MSG_HIDE_CONTROLLER)
            }
        }
    }

    private fun updatePlayTime() {
        delegate?.let {
            val mTXVodPlayer = it
            val duration = mTXVodPlayer.getDuration()
            val position = mTXVodPlayer.getCurrentProgress()
            binding.playerController.setPlayProgressTxt(position, duration)
        }
    }

    private fun updatePlayProgress() {
        delegate?.let {
            val maxProgress = it.getDuration()
            val currProgress = it.getCurrentProgress()
            val playableProgress = it.getBufferProgress()

            // Skipped while the duration is 0, so the bar is never given a zero maximum.
            if (maxProgress > 0) {
                binding.playerController.setProgressBar(maxProgress, currProgress, playableProgress)
            }
        }
    }

    private fun showProgressView(isTransparentBg: Boolean) {
        binding.playerLoading.apply {
            visibility = View.VISIBLE
            setBackgroundResource(if (isTransparentBg) android.R.color.transparent else android.R.color.black)
        }
    }

    private fun hideProgressView() {
        binding.playerLoading.visibility = View.GONE
    }

    private fun showTipText(showText: String) {
        binding.playerTipText.apply {
            text = showText
            visibility = View.VISIBLE
        }
    }

    private fun hideTipText() {
        binding.playerTipText.visibility = View.GONE
    }

    companion object {
        private const val MSG_HIDE_CONTROLLER = 10
    }

    /**
     * The controller and the toolbar are each toggled by their own current visibility. An exit
     * slide leaves its view visible until AnimationImp sets it to GONE at the end, while an enter
     * slide sets VISIBLE first. Only the controller path restarts the hide timer and fires the
     * show and hide callbacks.
     */
    protected fun showOrHideController(context: Context) {
        binding.playerController.apply {
            if (visibility == View.VISIBLE) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.anim_exit_from_bottom)
                animation.setAnimationListener(AnimationImp(this))
                this.startAnimation(animation)
                mVideoPlayCallback?.onMediaControllerHide()
            } else {
                visibility = View.VISIBLE
                clearAnimation()
                val animation = AnimationUtils.loadAnimation(context, R.anim.anim_enter_from_bottom)
                startAnimation(animation)
                resetHideTimer()
                mVideoPlayCallback?.onMediaControllerShow()
            }
        }
        if (isMediaToolbarAvailable) {
            binding.playerToolbar.apply {
                if (visibility == View.VISIBLE) {
                    val animationTop = AnimationUtils.loadAnimation(context, R.anim.anim_exit_from_top)
                    animationTop.setAnimationListener(AnimationImp(this))
                    startAnimation(animationTop)
                } else {
                    visibility = View.VISIBLE
                    clearAnimation()
                    val animationEnter = AnimationUtils.loadAnimation(context, R.anim.anim_enter_from_top)
                    startAnimation(animationEnter)
                }
            }
        }
    }

    /**
     * No timer is left pending, so the controls stay shown until something toggles them.
     */
    protected fun alwaysShowController() {
        mHandler?.removeMessages(MSG_HIDE_CONTROLLER)
        binding.playerController.visibility = View.VISIBLE
        if (isMediaToolbarAvailable) binding.playerToolbar.visibility = View.VISIBLE
    }

    /**
     * Removing first keeps at most one message pending, so repeated shows push the deadline out to
     * 4000 ms after the latest one.
     */
    private fun resetHideTimer() {
        mHandler?.let {
            it.removeMessages(MSG_HIDE_CONTROLLER)
            it.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 4000)
        }
    }

    /**
     * Any running slide is cleared before the visibility is forced, for the controller and, if
     * enabled, the toolbar.
     */
    private fun stopHideTimer(isShowController: Boolean) {
        mHandler?.removeMessages(MSG_HIDE_CONTROLLER)
        binding.playerController.run {
            this.clearAnimation()
            visibility = if (isShowController) View.VISIBLE else View.GONE
        }
        if (isMediaToolbarAvailable) binding.playerToolbar.run {
            this.clearAnimation()
            visibility = if (isShowController) View.VISIBLE else View.GONE
        }
    }

    /**
     * End listener for exit slides: hides the animated view once it has slid out.
     */
    private inner class AnimationImp(val view: View) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            view.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Runs on the main looper. The weak references let the view and context be collected while a
     * delayed message is queued, and the message is dropped if either is gone.
     */
    private class MyHandler(player: SuperVideoPlayer, context: Context) : Handler(Looper.getMainLooper()) {
        private val mPlayer: WeakReference<SuperVideoPlayer> = WeakReference(player)
        private val mContextRef: WeakReference<Context> = WeakReference(context)

        override fun handleMessage(msg: Message) {
            mPlayer.get()?.let {
                when (msg.what) {
                    MSG_HIDE_CONTROLLER -> mContextRef.get()?.let { context ->
                        it.showOrHideController(context)
                    }
                }
            }
        }
    }

    /**
     * Every control action goes through the current delegate or the callback; actions that need
     * the delegate do nothing before setPlayUrl.
     */
    private inner class MediaControl : MediaController.MediaControlCallback,
        MediaToolbar.MediaToolbarCallback {

        override fun onRateChange(rate: Float) {
            delegate?.onRateChange(rate)
        }

        override fun onPipTurn() {
            mVideoPlayCallback?.onSwitchPip()
        }

        override fun onPlaylistTurn() {
            mVideoPlayCallback?.onPlaylist()
        }

        override fun onPlayTurn() {
            delegate?.let {
                if (it.isPlaying()) pausePlay(true) else goOnPlay()
            }
        }

        override fun onPageTurn() {
            mVideoPlayCallback?.onSwitchPageType()
        }

        /**
         * START cancels the auto-hide while the user drags, STOP restarts it, and any other state
         * seeks at once and refreshes the time text.
         */
        override fun onProgressTurn(state: MediaController.ProgressState, progress: Int) {
            delegate?.let {
                when (state) {
                    MediaController.ProgressState.START -> mHandler?.removeMessages(MSG_HIDE_CONTROLLER)
                    MediaController.ProgressState.STOP -> resetHideTimer()
                    else -> {
                        it.seekTo(progress)
                        updatePlayTime()
                    }
                }
            }
        }

        /**
         * Returns the controller to SHRINK first, which also turns off swipe seeking, and then
         * lets the host handle back.
         */
        override fun onCloseClick() {
            setPageType(MediaController.PageType.SHRINK)
            mVideoPlayCallback?.onBack()
        }
    }

    /**
     * Callbacks with default empty bodies are optional; the six without bodies must be
     * implemented.
     */
    interface VideoPlayCallback {
        fun onBack()
        fun onSwitchPip() {}
        fun onPlaylist() {}
        /**
         * Called from event 4 with subCode as the duration and param as the progress.
         */
        fun onProgress(duration: Int, progress: Int)
        fun onNetDisconnect()
        fun onFileNotFound()
        fun onPlayFinish()
        fun onPlayBegin()
        fun onPlayPause() {}
        fun onSwitchPageType() {}
        fun onMediaControllerShow() {}
        fun onMediaControllerHide() {}
    }
}
