/*
 * Plays a room's live stream and switches to real-time remote video of the teacher while
 * mic-linking is active. The activity-scoped RoomViewModel supplies the stream URL, teacher id,
 * extra online count and overlay flag, while IMViewModel supplies the IM online count and the
 * micLink flag. When micLink turns true, the live player is stopped and dropped, and the teacher's
 * streams are rendered through TRTCCloud. When it turns false, remote views stop, the room is
 * exited, and initLivePlayer resumes pulling the stream. Lifecycle callbacks hold a screen wake
 * lock while visible and pause or resume playback, and landscape mode hides the system bars.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.fragment

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentLivePlayerBinding
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.IMViewModel
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel
import stub.tencent.live2.V2TXLiveDef
import stub.tencent.live2.V2TXLivePlayer
import stub.tencent.live2.impl.V2TXLivePlayerImpl
import stub.tencent.trtc.TRTCCloud
import stub.tencent.trtc.TRTCCloudDef

/**
 * 播放器Fragment
 */
class LivePlayerFragment : Fragment(){
    /**
     * Scoped to the host activity, so other fragments of the same activity read and change the
     * same room state, such as the overlay flag.
     */
    private val viewModel: RoomViewModel by activityViewModels()

    /**
     * 视图绑定
     */
    private lateinit var fragmentBinding: FragmentLivePlayerBinding

    /**
     * 直播播放器
     */
    private var livePlayer: V2TXLivePlayer? = null

    /**
     * 唤醒锁
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * 控制显示隐藏状态栏和导航栏
     */
    private var windowInsetsControllerCompat: WindowInsetsControllerCompat? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentBinding = FragmentLivePlayerBinding.inflate(inflater, container, false)
        // The controller is bound to the activity window, so hiding the bars later affects the
        // whole screen, not only this fragment.
        windowInsetsControllerCompat = WindowCompat.getInsetsController(requireActivity().window, fragmentBinding.root)
        return fragmentBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clears any fixed orientation so the system decides until the switch button requests one.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // Holds the activity-scoped IMViewModel. It stays null when there is no activity, and then
        // none of the IM observers below are registered.
        var onlineNumberLiveData: IMViewModel? = null
        activity?.let { activity ->
            onlineNumberLiveData = ViewModelProvider(activity).get(IMViewModel::class.java)
            try {
                val powerManager = activity.getSystemService(Context.POWER_SERVICE) as? PowerManager
                // Only created here; onResume acquires it and onPause releases it. If the lookup
                // throws, wakeLock stays null and those calls do nothing.
                wakeLock = powerManager?.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,":keep_screen_on_tag")
            } catch (ignored: Exception) {
            }
        }

        // Starts pulling right away; the micLink observer may stop it again when it delivers its
        // current value.
        initLivePlayer()

        // 切换横竖屏
        fragmentBinding.switchOrientationButton.setOnClickListener {
            // Portrait switches to sensor landscape (either landscape side); any other orientation
            // switches to fixed portrait.
            if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }else{
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        // The shown count adds both view models, e.g. an IM count of 12 plus a room count of 3
        // shows 15 viewers.
        onlineNumberLiveData?.onlineNumber?.observe(viewLifecycleOwner) { onlineNumber ->
            fragmentBinding.onlineNumberTextView.text = "共${onlineNumber + viewModel.onlineNumber}人观看"
        }
        // 观察开关状态，打开话筒说话，则停止拉流，话筒没有说话，则开始拉流
        onlineNumberLiveData?.micLink?.observe(viewLifecycleOwner) { isMicLinking ->
            if (isMicLinking) {
                // The player is discarded, not just stopped, so the next initLivePlayer call
                // constructs a new instance.
                livePlayer?.stopPlay()
                livePlayer = null
                // 连麦时改为订阅老师的远端画面
                TRTCCloud.sharedInstance(requireActivity()).startRemoteView(
                    viewModel.teacherId.toString(),
                    TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL,
                    fragmentBinding.subVideoView
                )
                // The main view gets the teacher's sub stream, while the small view above gets the
                // small stream.
                TRTCCloud.sharedInstance(requireActivity()).startRemoteView(
                    viewModel.teacherId.toString(),
                    TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB,
                    fragmentBinding.videoView
                )
            } else {
                // 结束连麦，停止远端画面并退出房间，恢复拉流
                TRTCCloud.sharedInstance(requireActivity()).stopAllRemoteView()
                // The room is exited before initLivePlayer, so pulling resumes through the stream
                // URL.
                onlineNumberLiveData?.exitLiveRoom()
                initLivePlayer()
            }
        }

        viewModel.overlayState.observe(viewLifecycleOwner) { state ->
            fragmentBinding.bottomToolBarLayout.visibility = if (state) View.VISIBLE else View.GONE
        }
    }

    /**
     * Creates a player only when none exists, and starts it only when isPlaying is not 1, so
     * calling this while playing changes nothing. Fit mode keeps the video's aspect ratio inside
     * videoView.
     */
    private fun initLivePlayer() {
        if (livePlayer == null) {
            livePlayer = V2TXLivePlayerImpl(context)
        }
        if (livePlayer?.isPlaying != 1) {
            livePlayer?.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit)
            livePlayer?.setRenderView(fragmentBinding.videoView)
            livePlayer?.startPlay(viewModel.getLiveUrl())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        // Landscape gives an immersive view without status and navigation bars; any other
        // orientation shows them again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            windowInsetsControllerCompat?.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            windowInsetsControllerCompat?.show(WindowInsetsCompat.Type.systemBars())
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()
        // Paired with the release in onPause, so the screen stays bright only while the fragment
        // is resumed.
        wakeLock?.acquire()
        livePlayer?.resumeVideo()
        livePlayer?.resumeAudio()
    }

    override fun onPause() {
        super.onPause()
        wakeLock?.release()
        // 页面回到后台，暂停音视频流
        livePlayer?.pauseAudio()
        livePlayer?.pauseVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback stops before both render views are destroyed, so the player no longer draws
        // into a released view.
        livePlayer?.stopPlay()
        fragmentBinding.subVideoView.onDestroy()
        fragmentBinding.videoView.onDestroy()
        livePlayer = null
    }

    companion object {
        @JvmStatic
        fun newInstance() = LivePlayerFragment()
    }
}
