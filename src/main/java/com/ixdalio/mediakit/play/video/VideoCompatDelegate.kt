/*
 * Defines the abstract player that callers such as MediaPhoneStateListener drive through play,
 * pause, resume, seek and rate calls. The companion's createDelegate picks one concrete
 * implementation at runtime from a stored preference. The second startPlay overload is open with
 * an empty body, so a subclass that does not override it ignores the call.
 */
package com.ixdalio.mediakit.play.video

import android.content.Context
import android.widget.FrameLayout
import androidx.preference.PreferenceManager
import com.ixdalio.mediakit.MediaLog
import com.ixdalio.mediakit.R

abstract class VideoCompatDelegate {
    abstract fun initView(rootView: FrameLayout, playerListener: OnPlayerCompatListener)
    abstract fun setCacheFolderPath(path: String)
    /**
     * 业务播放
     * @param url 播放的地址
     * @param position 播放的进度
     * @param header 必要的http头，播放hls时需要用
     */
    abstract fun startPlay(url: String, position: Int = 0, header: Map<String, String>? = null): Int
    /**
     * 按文件id和签名等参数播放，默认不做处理
     */
    open fun startPlay(
        appId: Int,
        fileId: String,
        sign: String,
        exper: Int,
        us: String,
        timeout: String,
        position: Int = 0,
        header: Map<String, String>? = null
    ) {
    }

    abstract fun pausePlay()
    abstract fun resumePlay()
    abstract fun stopPlay(clearLastImg: Boolean = false)
    abstract fun getCurrentProgress(): Int
    abstract fun getDuration(): Int
    abstract fun onRateChange(rate: Float)
    abstract fun isPlaying(): Boolean
    abstract fun seekTo(progress: Int)
    abstract fun getBufferProgress(): Int

    companion object {
        /**
         * 获取对应的播放器
         */
        @JvmStatic
        fun createDelegate(context: Context): VideoCompatDelegate {
            val preferenceKey = context.getString(R.string.pref_key_player_type)
            val preference = PreferenceManager.getDefaultSharedPreferences(context)
            // The preference stores the type as a string. A missing key or null value falls back
            // to "0", and a stored value that is not a number makes toInt throw
            // NumberFormatException.
            val type = (preference.getString(preferenceKey, "0") ?: "0").toInt()
            MediaLog.d("setPlayerType = $type")
            // For example, "2" gives VideoCompatDelegateImplWeb.openUniversityWeb(), while an
            // unlisted number such as "5" falls back to VideoCompatDelegateImplTx, the same as 0.
            return when (type) {
                0 -> VideoCompatDelegateImplTx(context)
                1 -> VideoCompatDelegateImplWeb.defaultWeb()
                2 -> VideoCompatDelegateImplWeb.openUniversityWeb()
                else -> VideoCompatDelegateImplTx(context)
            }

        }
    }
}
