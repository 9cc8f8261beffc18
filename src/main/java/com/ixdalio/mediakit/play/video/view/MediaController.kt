/*
 * Builds a video control bar that inflates its layout, wires its buttons and seek bar to one
 * MediaControlCallback, and shows or hides controls by page type. The player pushes state in
 * through setProgressBar, setPlayProgressTxt, setPlayState and setPageType, and user taps and
 * drags go out as callback calls. playMaxProgress records the furthest progress pushed in, and
 * when fastForwardLimit is on, the seek bar listener snaps user drags past it back. Each time
 * setPageType enters EXPAND it resets the speed and sets the speed and playlist listeners again,
 * so playSpeedEnable and playlistEnable must be set before that call.
 */
package com.ixdalio.mediakit.play.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.ixdalio.mediakit.MediaKit
import com.ixdalio.mediakit.R
import com.ixdalio.mediakit.databinding.ViewMediaControllerBinding
import com.ixdalio.mediakit.play.video.util.formattedTime

class MediaController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot true adds the layout as this frame's child, and this initializer
     * runs before the init block, so every view exists when initData wires it.
     */
    private val binding = ViewMediaControllerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 播放进度条
     */
    val progressView: SeekBar = binding.mediaControllerProgress

    //播放的最大进度（以前播放的进度中的最大的）,用于限制进度条拖动
    private var playMaxProgress = 0

    //是否限制进度条
    private var fastForwardLimit = false

    /**
     * 播放speed,翻页,播放进度条暂停播放回调
     * */
    private var mMediaControl: MediaControlCallback? = null

    //进度条状态
    enum class ProgressState {
        //开始拖动中
        START,

        //拖动中
        DOING,

        //结束拖动
        STOP
    }

    //播放页面类型
    enum class PageType {
        //全屏
        EXPAND,

        //非全屏
        SHRINK
    }

    enum class PlayState {
        //播放
        PLAY,

        //停止
        PAUSE
    }

    interface MediaControlCallback {
        /**
         * 细粒度监听进度条拖动事件
         * @param state 拖动状态：开始拖动、拖动中或结束拖动
         * @param progress 游标进度
         * */
        fun onProgressTurn(state: ProgressState, progress: Int = 0)

        /**
         * 全屏与非全屏
         * speed在全屏的时候才有显示意义
         * */
        fun onPageTurn()

        /**
         * 画中画模式
         */
        fun onPipTurn()

        /**
         * 播放暂停
         * */
        fun onPlayTurn()

        /**
         * 播放速度变化
         * */
        fun onRateChange(rate: Float)

        /**
         * 选集控制
         */
        fun onPlaylistTurn()
    }

    /**
     * SpeedController is an object, so every MediaController instance in the process shares its
     * click counter.
     */
    private object SpeedController {
        private val showText = arrayListOf("0.75x", "1.0x", "1.25x", "1.5x", "2.0x")
        private val showValue = arrayListOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)

        /**
         * Starts at 1 so the first label is 1.0x. Each click adds one and the modulo wraps it, so
         * a count of 5 maps to index 0, which is 0.75x.
         */
        private var speedClickTimes = 1

        /**
         * 刷新新的速度
         */
        fun onSpeedClick(speedView: TextView?): Float {
            speedClickTimes++
            return onSpeedChange(speedView)
        }

        fun onSpeedLongClick(speedView: TextView?): Float {
            // A long press resets the counter to index 1, the 1.0x entry.
            speedClickTimes = 1
            return onSpeedChange(speedView)
        }

        private fun onSpeedChange(speedView: TextView?): Float {
            // The text and value lists line up index by index, so the same modulo picks the label
            // here and the rate returned below.
            val showValue = showText[speedClickTimes % showText.size]
            speedView?.text = showValue

            // The toast shows only when a view is passed in, with the label formatted into the
            // media_format_open_keynote string.
            speedView?.context?.let {
                Toast.makeText(
                    it,
                    it.getString(R.string.media_format_open_keynote, showValue),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // This local name hides the float list, so the list is reached through this.
            return this.showValue[speedClickTimes % this.showValue.size]
        }

    }

    init {
        initData()
    }

    /**
     * 重置之前播放的最大进度
     * */
    fun resetPlayMaxProgress() {
        // After this, with the limit on, user drags past 0 snap back until setProgressBar pushes a
        // larger progress.
        playMaxProgress = 0
    }

    /**
     * 强制横屏模式
     * 隐藏全屏按钮
     * */
    fun forceLandscapeMode() {
        // Unlike setPageType, this leaves the speed and playlist buttons alone. The PiP button is
        // shown only when MediaKit enables picture-in-picture.
        binding.mediaControllerExpand.visibility = GONE
        if (MediaKit.enablePictureInPicture) {
            binding.mediaControllerPip.visibility = VISIBLE
        }
    }

    /**
     * 倍速播放
     */
    var playSpeedEnable = false

    /**
     * 选集
     */
    var playlistEnable = false

    /**
     * 显示播放的进度条
     * @param duration 总时长
     * @param progress 进度游标
     * @param secondaryProgress 次级进度
     * */
    fun setProgressBar(duration: Int, progress: Int, secondaryProgress: Int) {
        //播放最大进度的变量 = 当前进度 > 保存的最大进度 ？当前进度：保存的最大进度
        playMaxProgress = if (progress > playMaxProgress) progress else playMaxProgress
        // Max is set before progress because the seek bar clamps progress to its current max. The
        // other order could clip progress when the duration grows.
        binding.mediaControllerProgress.max = duration
        //设置参数
        binding.mediaControllerProgress.progress = progress
        binding.mediaControllerProgress.secondaryProgress = secondaryProgress
    }

    /**
     * 显示播放器的进度条
     * */
    fun showProgressBar() {
        binding.mediaControllerProgress.visibility = VISIBLE
    }

    /**
     * 隐藏播放器的进度条
     * */
    fun hideProgressBar() {
        binding.mediaControllerProgress.visibility = INVISIBLE
    }

    /**
     * 设置播放界面的状态
     * @param playState 位于播放还是停止
     * */
    fun setPlayState(playState: PlayState) {
        // The icon shows the action a tap would take: pause while playing, play while paused.
        if (playState == PlayState.PLAY) {
            //播放
            binding.pause.setImageResource(R.drawable.ic_vod_pause_normal)
        } else {
            binding.pause.setImageResource(R.drawable.ic_vod_play_normal)
        }
    }

    /**
     * 设置视频页面的状态
     * @param pageType 非全屏，全屏
     * */
    fun setPageType(pageType: PageType) {
        if (pageType == PageType.EXPAND) {
            //全屏模式下隐藏全屏按钮
            binding.mediaControllerExpand.visibility = GONE
        } else {
            //非全屏状态下显示全屏按钮
            binding.mediaControllerExpand.visibility = VISIBLE
        }

        // When the feature is off, PiP visibility is not changed here.
        if (MediaKit.enablePictureInPicture) {
            //非全屏时隐藏画中画按钮
            binding.mediaControllerPip.visibility = if (pageType == PageType.SHRINK) {
                GONE
            } else {
                VISIBLE
            }
        }

        // Every EXPAND call resets the shared counter to 1.0x and reports that rate, so leaving
        // and re-entering full screen drops any chosen speed.
        if (playSpeedEnable && pageType == PageType.EXPAND) {
            binding.mediaControllerSpeed.visibility = VISIBLE
            //重置为默认速度并更新显示
            mMediaControl?.onRateChange(SpeedController.onSpeedLongClick(binding.mediaControllerSpeed))
            // Setting a listener replaces the earlier one, so repeated EXPAND calls do not stack
            // handlers.
            binding.mediaControllerSpeed.setOnClickListener {
                mMediaControl?.onRateChange(SpeedController.onSpeedClick(binding.mediaControllerSpeed))
            }

            binding.mediaControllerSpeed.setOnLongClickListener {
                mMediaControl?.onRateChange(SpeedController.onSpeedLongClick(binding.mediaControllerSpeed))
                // Returning true consumes the long press, so no click follows it.
                true
            }
        } else {
            // In SHRINK the button is hidden, but the current rate is neither reset nor reported.
            binding.mediaControllerSpeed.visibility = GONE
        }

        if (playlistEnable && pageType == PageType.EXPAND) {
            binding.mediaControllerPlaylist.visibility = VISIBLE
            binding.mediaControllerPlaylist.setOnClickListener {
                mMediaControl?.onPlaylistTurn()
            }
        } else {
            binding.mediaControllerPlaylist.visibility = GONE
        }
    }

    /**
     * 设置播放的时间
     * 当前时间
     * 全部时间
     * */
    fun setPlayProgressTxt(nowSecond: Int, allSecond: Int) {
        // Both values are seconds, shown as HH:MM:SS.
        binding.timePos.text = nowSecond.formattedTime()
        binding.timeDuration.text = allSecond.formattedTime()
    }

    /**
     * 播放结束之后
     * 全部时间
     * */
    fun playFinish(allTime: Int) {
        // Clears the bar and the max progress, so with the limit on, later drags are held to 0
        // until new progress arrives.
        binding.mediaControllerProgress.progress = 0
        //播放到最后清空
        playMaxProgress = 0
        setPlayProgressTxt(0, allTime)
        // Only the icon changes. No callback fires.
        setPlayState(PlayState.PAUSE)
    }

    fun setMediaControl(mediaControl: MediaControlCallback) {
        // Only one callback is held, and a later call replaces it. Until one is set, the null-safe
        // calls drop every user action.
        this.mMediaControl = mediaControl
    }

    private fun initData() {
        //设置进度条监听事件，主要用于拖动的时候可以跳转播放进度
        binding.mediaControllerProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            //拖动到某一个进度
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                //判断是否由用户导致的进度条跳转， true表示由用户引起，fromUser是false表示程序自动进行的进度条跳转
                if (fromUser && fastForwardLimit && progress > playMaxProgress) {
                    // 进度大于已经播放的进度时退回到最大进度
                    seekBar?.progress = playMaxProgress
                    // Setting progress from code fires onProgressChanged again with fromUser
                    // false, so the blocked value never reaches onProgressTurn.
                    return
                } else if (fromUser) {
                    // DOING carries the live progress, while START and STOP pass the default 0. A
                    // listener must keep the last DOING value to know where the drag ended.
                    mMediaControl?.onProgressTurn(ProgressState.DOING, progress)
                }
            }

            //开始拖动
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mMediaControl?.onProgressTurn(ProgressState.START)
            }

            //结束拖动
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mMediaControl?.onProgressTurn(ProgressState.STOP)
            }
        })

        //播放暂停
        binding.pause.setOnClickListener {
            mMediaControl?.onPlayTurn()
        }

        //全屏
        binding.mediaControllerExpand.setOnClickListener {
            mMediaControl?.onPageTurn()
        }

        //画中画
        if (MediaKit.enablePictureInPicture) {
            // Without the PiP flag the button gets no listener.
            binding.mediaControllerPip.setOnClickListener {
                mMediaControl?.onPipTurn()
            }
        }

        //初始化默认的样式
        setPageType(PageType.SHRINK)
        // The start state is the shrink layout with the play icon. Speed and playlist are hidden
        // because both flags are still false here.
        setPlayState(PlayState.PAUSE)
    }

    /**
     * 设置是否限制拖动进度
     * @param isLimit true-不能拖动超过已播放的最大进度 false-不限制
     * */
    fun setFastForwardLimit(isLimit: Boolean) {
        // This only affects later drags. The current playMaxProgress is kept.
        fastForwardLimit = isLimit
    }
}
