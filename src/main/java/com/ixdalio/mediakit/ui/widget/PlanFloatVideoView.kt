/*
 * A RelativeLayout that hosts a TXVodPlayer for the floating window. It inflates its own render
 * view and reads the hardware-decode preference once, at construction. Player events drive the
 * rest. The start event fires onPlayStartListener and posts an ongoing notification titled with
 * videoName. Progress events report whole seconds to onPlayListener. The end event stops the
 * player, destroys FloatWindow, calls onPlayStopListener and removes the notification. Callers
 * should set videoName and the listeners before startPlay so the first events see them.
 */
package com.ixdalio.mediakit.ui.widget

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager
import com.ixdalio.mediakit.MediaLog
import com.ixdalio.mediakit.R
import com.ixdalio.mediakit.databinding.CompatViewPlayerTxBinding
import com.ixdalio.mediakit.service.FloatWindow
import stub.tencent.rtmp.ITXVodPlayListener
import stub.tencent.rtmp.TXVodPlayConfig
import stub.tencent.rtmp.TXVodPlayer

class PlanFloatVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private val mTxPlayer: TXVodPlayer = TXVodPlayer(context)
    private val mPlayVodListener = object : ITXVodPlayListener {
        override fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle) {
            MediaLog.d("receive event: $event , ${param.getString("EVT_MSG")}")
            if (event == 2003) {//视频播放开始
                onPlayStartListener?.invoke()
                sendNotification()
            } else if (event == 2005) { //视频播放进度
                // Milliseconds are cut to whole seconds by integer division, so 65999 ms becomes
                // 65.
                val progress = param.getInt("EVT_PLAY_PROGRESS_MS") / 1000
                val duration = param.getInt("EVT_PLAY_DURATION_MS") / 1000
                // The playable duration is only logged and is not passed to any listener.
                val playable = param.getInt("EVT_PLAYABLE_DURATION_MS") / 1000
                MediaLog.d("onPlayEvent: progress=$progress duration=$duration playable=$playable")
                onPlayListener?.invoke(progress, duration)
            } else if (event == 2006) {
                // stopPlay(false) keeps the last frame and already cancels the notification, so
                // the cancel below repeats it.
                stopPlay(false)
                FloatWindow.destroy()
                onPlayStopListener?.invoke()
                cancelNotification()
            }

            // Any negative event, including ones no branch above handles, is shown to the user as
            // a short toast of its message.
            if (event < 0) {
                Toast.makeText(context, param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show()
            }
        }

        override fun onNetStatus(player: TXVodPlayer, status: Bundle) {}
    }

    companion object {
        private const val PLAY_CHANNEL_ID = "MediaKit"//消息渠道Id，唯一
        private const val PLAY_CHANNEL_NAME = "后台播放通知"//消息渠道名，描述该通知的作用，在通知管理界面可以看到
        private const val PLAY_NOTIFICATION_ID = 666//消息通知Id，唯一
    }

    var videoName: String? = null
    /**
     * All three callbacks are optional. A null one is skipped by the safe invoke.
     */
    var onPlayListener: ((progress: Int, duration: Int) -> Unit?)? = null
    var onPlayStartListener: (() -> Unit?)? = null
    var onPlayStopListener: (() -> Unit?)? = null

    init {
        init()
    }

    private fun init() {
        val binding = CompatViewPlayerTxBinding.inflate(LayoutInflater.from(context), this)
        mTxPlayer.run {
            setRenderMode(1)
            setPlayerView(binding.txVideoView)
            setVodListener(mPlayVodListener)

            // Hardware decoding stays on unless the default preference for this key is false. The
            // value is read once, so a later change only affects new views.
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                resources.getString(R.string.pref_key_hardware_decode), true
            ).also {
                enableHardwareDecode(it)
                MediaLog.d("enableHardwareDecode = $it")
            }

            setConfig(TXVodPlayConfig())
            setAutoPlay(true)
        }
    }


    //发送通知
    @SuppressLint("ObsoleteSdkInt")
    private fun sendNotification() {
        val builder = NotificationCompat.Builder(context, PLAY_CHANNEL_ID)
        with(builder) {
            setSmallIcon(R.drawable.ic_vod_play_normal)
            setContentTitle("正在播放")
            setContentText(videoName)
            priority = NotificationCompat.PRIORITY_DEFAULT
            // An ongoing notification cannot be swiped away, so cancelNotification is the only way
            // it is removed.
            setOngoing(true)
        }

        NotificationManagerCompat.from(context).apply {
            // The channel is registered on every start event. The platform treats a repeat with
            // the same id as an update, not a duplicate.
            val channel = NotificationChannel(PLAY_CHANNEL_ID, PLAY_CHANNEL_NAME, NotificationManagerCompat.IMPORTANCE_DEFAULT)
            createNotificationChannel(channel)
            notify(PLAY_NOTIFICATION_ID, builder.build())
        }
    }


    private fun cancelNotification() {
        NotificationManagerCompat.from(context).cancel(PLAY_NOTIFICATION_ID)
    }

    fun startPlay(url: String, position: Int) {
        // The start time is set before startPlay so that it applies to this URL. position is
        // converted to Float for the player.
        mTxPlayer.setStartTime(position.toFloat())
        mTxPlayer.startPlay(url)
    }

    fun stopPlay(clearLastImg: Boolean) {
        // Cancelling here means every stop, whether external or from the end event, also removes
        // the ongoing notification.
        mTxPlayer.stopPlay(clearLastImg)
        cancelNotification()
    }
}
