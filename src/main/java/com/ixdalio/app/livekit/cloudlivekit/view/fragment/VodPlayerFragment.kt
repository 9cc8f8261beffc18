/*
 * Shows a warning screen: a looping video when the view model supplies a warning video URL, or
 * otherwise a background layout with an optional countdown. The player is built in
 * onActivityCreated, paused and resumed with the fragment's lifecycle, and stopped and released in
 * onDestroy. The countdown runs on a java.util.Timer that calls the view model's countDown once a
 * second until that call's callback cancels it.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.fragment

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentVodPlayerBinding
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel
import stub.tencent.rtmp.TXLiveConstants
import stub.tencent.rtmp.TXVodPlayer
import java.util.Timer
import java.util.TimerTask

class VodPlayerFragment : Fragment() {

    private val viewModel: RoomViewModel by activityViewModels()

    private lateinit var fragmentBinding: FragmentVodPlayerBinding
    /**
     * Created only when a warning video URL exists; stays null otherwise, so the lifecycle
     * callbacks below do nothing.
     */
    private var vodPlayer : TXVodPlayer? = null //视频播放器
    /**
     * Stays non-null after cancel() until onDestroy, so a later startTimer call does not schedule
     * a second countdown.
     */
    private var timer: Timer? = null

    companion object {
        @JvmStatic
        fun newInstance(): VodPlayerFragment {
            return VodPlayerFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentBinding = FragmentVodPlayerBinding.inflate(inflater, container, false)
        return fragmentBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //竖屏
        activity?.requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        activity?.let {
            fragmentBinding.viewModel = viewModel
            fragmentBinding.lifecycleOwner = this
        }

        //初始化
        fragmentBinding.videoView.visibility = View.GONE
        fragmentBinding.backgroundLayout.visibility = View.GONE

        // TextUtils.isEmpty is true for both null and "", so either value selects the
        // image-background branch.
        if (!TextUtils.isEmpty(viewModel.getWarnVideoUrl())) {

            //创建播放器
            if (vodPlayer == null) {
                vodPlayer = TXVodPlayer(activity)
            }

            // Checking isPlaying means a player that is already running is not configured and
            // started a second time.
            if((vodPlayer != null)&&(!vodPlayer!!.isPlaying)){
                vodPlayer!!.setLoop(true)
                vodPlayer!!.setPlayerView(fragmentBinding.videoView)
                vodPlayer!!.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
                vodPlayer!!.startPlay(viewModel.getWarnVideoUrl())
            }

            fragmentBinding.videoView.visibility = View.VISIBLE

        } else {
            //图片背景
            fragmentBinding.backgroundLayout.visibility = View.VISIBLE

            // 启动计时器
            if (viewModel.getShowCountDown()) {
                startTimer()
            }
        }

    }

    private fun startTimer() {
        if (timer == null) {
            timer = Timer()
            // The first tick fires after 1000 ms and then every 1000 ms, on the Timer's own thread
            // rather than the main thread.
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    viewModel.countDown {
                        // The lambda handed to countDown stops further ticks when invoked.
                        this@VodPlayerFragment.timer?.cancel()
                    }
                }
            }, 1000, 1000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (vodPlayer != null) {
            vodPlayer!!.stopPlay(true)
        }
        // Clearing the field after stopPlay keeps onPause and onResume from touching a released
        // player.
        vodPlayer = null

        if (timer != null) {
            timer!!.cancel()
        }
        timer = null
    }

    override fun onPause() {
        super.onPause()
        if (vodPlayer != null) {
            // Playback pauses while the fragment is not resumed and continues from the same point
            // in onResume.
            vodPlayer!!.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (vodPlayer != null) {
            vodPlayer!!.resume()
        }
    }
}
