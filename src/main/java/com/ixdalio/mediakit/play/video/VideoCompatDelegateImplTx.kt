/*
 * Adapts the Tencent VOD player to the VideoCompatDelegate contract. The player and a shared
 * TXVodPlayConfig are created with the delegate. initView binds the player to an inflated video
 * view, installs the event listener and applies the config, and the play and control methods then
 * pass straight through to TXVodPlayer. mPlayVodListener turns player events into the numeric
 * event codes of OnPlayerCompatListener and lets at most one progress tick per second through.
 * Only initView sets the view, the listener and touch forwarding, so it has to run before
 * playback.
 */
package com.ixdalio.mediakit.play.video

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.ixdalio.mediakit.MediaLog
import com.ixdalio.mediakit.R
import com.ixdalio.mediakit.databinding.CompatViewPlayerTxBinding
import stub.tencent.rtmp.ITXVodPlayListener
import stub.tencent.rtmp.TXPlayerAuthBuilder
import stub.tencent.rtmp.TXVodPlayConfig
import stub.tencent.rtmp.TXVodPlayer

/**
 * The context given here is kept for error toasts; initView uses the root view's own context
 * instead.
 */
class VideoCompatDelegateImplTx(context: Context) : VideoCompatDelegate() {

    /**
     * Set in initView; until then every callback is dropped by the safe calls.
     */
    private var playerListener: OnPlayerCompatListener? = null

    private val mTxPlayer = TXVodPlayer(context)
    /**
     * Shared config: initView applies it, setCacheFolderPath changes its cache settings, and
     * startPlay with headers adds headers and applies it again.
     */
    private val playConfig = TXVodPlayConfig()

    /**
     * Forwards video-view touches to the listener; with no listener the touch is not consumed
     * (false).
     */
    private val mOnTouchVideoListener = View.OnTouchListener { _, event ->
        playerListener?.onTouchEvent(event) ?: false
    }

    private val mPlayVodListener = object : ITXVodPlayListener {
        // Last whole second seen in a progress event, used to drop repeated and jumping ticks.
        private var lastProgress = 0

        override fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle) {
            MediaLog.d("receive event: $event , ${param.getString("EVT_MSG")}")

            // Tencent player event codes mapped to the listener's event types
            when (event) {
                2003 -> {
                    playerListener?.onPlayEvent(3)
                }

                2004 -> {
                    playerListener?.onPlayEvent(2)
                }

                2013 -> {
                    playerListener?.onPlayEvent(1)
                }

                2006 -> {
                    playerListener?.onPlayEvent(5)
                }

                -2301 -> {
                    playerListener?.onPlayEvent(8)
                }

                -2303, -2306 -> {
                    playerListener?.onPlayEvent(9)
                }

                2005 -> {
                    // Milliseconds are cut to whole seconds by integer division, e.g. 12999 ms
                    // gives 12.
                    val progress = param.getInt("EVT_PLAY_PROGRESS_MS") / 1000
                    val duration = param.getInt("EVT_PLAY_DURATION_MS") / 1000
                    val playable = param.getInt("EVT_PLAYABLE_DURATION_MS") / 1000

                    MediaLog.d("onPlayEvent: progress=$progress duration=$duration playable=$playable")

                    // 同一个时间点，回调2次，修复这种情况
                    val pro = lastProgress + 1
                    // With lastProgress 10: a progress of 10 is dropped; 11 equals pro and is
                    // forwarded; 13 is above pro, so it only becomes lastProgress and the next
                    // tick, 14, is forwarded; a backward value such as 5 passes both checks and is
                    // forwarded.
                    if (progress == lastProgress) {
                        return
                    } else if (progress > pro) {
                        lastProgress = progress
                        return
                    }
                    lastProgress = progress
                    MediaLog.d("onPlayEvent: progress[repair]=$progress duration=$duration playable=$playable")
                    // Event 4 is the only one with extra values: position and duration, both in
                    // seconds.
                    playerListener?.onPlayEvent(4, progress, duration)
                    return
                }

                2007 -> {
                    playerListener?.onPlayEvent(6)
                }

                2014 -> {
                    playerListener?.onPlayEvent(7)
                }
            }

            // 错误信息提示
            if (event < 0) {
                // Any negative code is shown, including codes the mapping above does not forward;
                // the progress branch returns before reaching this.
                Toast.makeText(context, param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show()
            }
        }

        override fun onNetStatus(player: TXVodPlayer, status: Bundle) {
        }
    }

    override fun initView(rootView: FrameLayout, playerListener: OnPlayerCompatListener) {
        this.playerListener = playerListener
        val context = rootView.context

        val binding = CompatViewPlayerTxBinding.inflate(LayoutInflater.from(context), rootView)

        binding.txVideoView.setOnTouchListener(mOnTouchVideoListener)
        mTxPlayer.apply {
            setRenderMode(1)
            setPlayerView(binding.txVideoView)

            setVodListener(mPlayVodListener)
            // Hardware decoding follows the user's preference and is on when the preference was
            // never set.
            val enableHardware = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(context.getString(R.string.pref_key_hardware_decode), true)
            enableHardwareDecode(enableHardware)
            MediaLog.d("enableHardwareDecode = $enableHardware")
            // Cache settings from a setCacheFolderPath call made before initView are part of the
            // config applied here.
            setConfig(playConfig)

            setAutoPlay(true)
        }
    }

    override fun startPlay(url: String, position: Int, header: Map<String, String>?): Int {
        if (header != null) {
            // With a header map, the headers are added to the config set in initView, keeping its
            // cache settings. With null headers, the existing config stays.
            mTxPlayer.setConfig(playConfig.apply {
                setHeaders(header)
            })
        }
        // The start position is set before startPlay, converted to Float, so playback begins
        // there.
        mTxPlayer.setStartTime(position.toFloat())
        return mTxPlayer.startPlay(url)
    }

    override fun startPlay(
            appId: Int, fileId: String, sign: String,
            exper: Int, us: String, timeout: String, position: Int, header: Map<String, String>?) {

        if (header != null) {
            mTxPlayer.setConfig(playConfig.apply {
                setHeaders(header)
            })
        }
        mTxPlayer.setStartTime(position.toFloat())
        // The auth builder's file id and signing fields take the place of a URL; unlike the URL
        // overload, nothing is returned.
        mTxPlayer.startPlay(TXPlayerAuthBuilder().apply {
            setAppId(appId)
            setFileId(fileId)
            setSign(sign)
            setExper(exper)
            setUs(us)
            setTimeout(timeout)
        })
    }

    override fun pausePlay() {
        mTxPlayer.pause()
    }

    override fun resumePlay() {
        mTxPlayer.resume()
    }

    override fun stopPlay(clearLastImg: Boolean) {
        mTxPlayer.stopPlay(clearLastImg)
    }

    override fun seekTo(progress: Int) {
        mTxPlayer.seek(progress)
    }

    override fun isPlaying(): Boolean {
        return mTxPlayer.isPlaying
    }

    override fun getDuration(): Int {
        // Player times are truncated to whole ints, e.g. 12.9 becomes 12.
        return mTxPlayer.duration.toInt()
    }

    override fun getCurrentProgress(): Int {
        return mTxPlayer.currentPlaybackTime.toInt()
    }

    override fun getBufferProgress(): Int {
        return mTxPlayer.bufferDuration.toInt()
    }

    override fun setCacheFolderPath(path: String) {
        // A blank path leaves the config unchanged and is only logged; a non-blank one also limits
        // the cache to one item.
        if (path.isNotBlank()) {
            playConfig.apply {
                setCacheFolderPath(path)
                setMaxCacheItems(1)
            }
        } else {
            MediaLog.d("缓存目录地址为空")
        }
    }

    override fun onRateChange(rate: Float) {
        mTxPlayer.setRate(rate)
    }

}
