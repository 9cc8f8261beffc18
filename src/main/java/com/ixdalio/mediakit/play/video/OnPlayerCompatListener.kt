/*
 * Declares the callback through which a player reports playback events, identified by the integer
 * codes in the companion object, and touch events from its view. Callers of onPlayEvent may pass
 * only the event code, and progress and duration then default to 0.
 */
package com.ixdalio.mediakit.play.video

import android.view.MotionEvent

interface OnPlayerCompatListener {
    /**
     * 播放事件回调
     */
    fun onPlayEvent(event: Int, progress: Int = 0, duration: Int = 0)

    fun onTouchEvent(event: MotionEvent): Boolean

    /**
     * The codes run from 1 to 9 with no gaps. PLAY_EVENT_PLAY_PREPARED is 1 even though it is
     * declared last, so it comes first in numeric order.
     */
    companion object {
        //<editor-fold desc="播放事件">
        /**
         * 视频播放开始，ignore
         */
        const val PLAY_EVENT_PLAY_BEGIN = 2

        /**
         * 视频播放开始，如果有转菊花什么的这个时候该停了
         */
        const val PLAY_EVENT_PLAY_FIRST_FRAME = 3

        /**
         * 视频播放进度
         */
        const val PLAY_EVENT_PLAY_PROGRESS = 4

        /**
         * 视频播放结束
         */
        const val PLAY_EVENT_PLAY_END = 5

        /**
         * 视频播放出现loading了
         */
        const val PLAY_EVENT_PLAY_LOADING = 6

        /**
         * 视频加载完毕了，若之前在加载中，loading该停了
         */
        const val PLAY_EVENT_PLAY_LOADING_END = 7

        /**
         * 网络断开
         */
        const val PLAY_EVENT_NET_DISCONNECT = 8

        /**
         * 文件不存在
         */
        const val PLAY_EVENT_FILE_NOT_FOUND = 9

        /**
         * 视频准备完成
         */
        const val PLAY_EVENT_PLAY_PREPARED = 1
    }
    //</editor-fold>
}
