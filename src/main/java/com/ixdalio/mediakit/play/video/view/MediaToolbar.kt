/*
 * Builds a video title bar that inflates its layout, exposes the two extension text views for
 * outside wiring, and forwards close taps to one MediaToolbarCallback. Callers set the title
 * through updateTitle.
 */
package com.ixdalio.mediakit.play.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ixdalio.mediakit.databinding.ViewMediaToolbarBinding

class MediaToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is attached as this frame's child before init runs, so initView can reach the
     * close button.
     */
    private val binding = ViewMediaToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 拓展文本，打开幻灯片
     */
    val openKeynote: TextView = binding.mediaToolbarOpenKeynote

    /**
     * 拓展音频
     */
    val openAudio: TextView = binding.mediaToolbarOpenAudio

    /**
     * 关闭按钮回调
     * */
    private var mMediaToolbarCallback: MediaToolbarCallback? = null

    init {
        initView()
    }

    interface MediaToolbarCallback {
        /**
         * 关闭播放
         * */
        fun onCloseClick()
    }

    fun setMediaControl(mediaControl: MediaToolbarCallback) {
        // A later call replaces the callback. Until one is set, close taps do nothing.
        this@MediaToolbar.mMediaToolbarCallback = mediaControl
    }

    private fun initView() {
        //关闭当前视频播放
        binding.mediaToolbarClose.setOnClickListener {
            mMediaToolbarCallback?.onCloseClick()
        }
    }

    /**
     * 更新标题
     * @param title 需要更新的标题
     * */
    fun updateTitle(title: String) {
        binding.mediaToolbarTitle.text = title
    }
}
