/*
 * Static entry point of the media library. config must run first: it stores the Application that
 * progress storage and the call listener need, and it turns off LiteAVSDK console logging. The
 * float audio path runs openShadowFloatAudioPlayer, then checkNotification, then openFloatWindow.
 * It closes any current player, checks Util.hasPermission (asking through FloatActivity if that
 * fails) and then checks that notifications are enabled. Only then does it start a
 * PlanFloatVideoView inside a FloatWindow. The view is held by a WeakReference that
 * closeShadowFloatAudioPlayer uses to stop and release it.
 */
package com.ixdalio.mediakit

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.animation.BounceInterpolator
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.ixdalio.mediakit.service.FloatActivity
import com.ixdalio.mediakit.service.FloatWindow
import com.ixdalio.mediakit.service.PermissionListener
import com.ixdalio.mediakit.service.Util
import com.ixdalio.mediakit.storage.clearProgress
import com.ixdalio.mediakit.ui.widget.PlanFloatVideoView
import stub.tencent.rtmp.TXLiveBase
import java.lang.ref.WeakReference

/**
 * The Application given to MediaKit.config; while it is null, progress storage and the phone-call
 * listener do nothing.
 */
var appApplication: Application? = null

class MediaKit {
    companion object {
        /**
         * 关联Activity的请求Code
         */
        @JvmStatic
        val REQUEST_PLAN_PLAYER_ACTIVITY = 1311

        /**
         * 全局声音浮窗
         */
        private var weakPlanFloatVideoView: WeakReference<PlanFloatVideoView>? = null

        /**
         * 是否启用画中画
         */
        @JvmStatic
        var enablePictureInPicture = false

        /**
         * 设置是否显示调试信息，同时开关 LiteAVSDK 的控制台日志
         */
        @JvmStatic
        var showMediaLog = false
            set(value) {
                field = value
                // Toggling at runtime also switches the SDK console log, so both stay in step.
                TXLiveBase.setConsoleEnabled(value)
            }

        /**
         * 初始化，保存 Application 并关闭 LiteAVSDK 控制台日志
         */
        @JvmStatic
        fun config(application: Application) {
            appApplication = application
            // This turns the console log off without changing showMediaLog, so set showMediaLog
            // after config if the SDK log should stay on.
            TXLiveBase.setConsoleEnabled(false)
        }

        /**
         * 清空视频进度记录
         */
        @JvmStatic
        fun clearProgressRecord() {
            clearProgress()
        }

        /**
         * 切换播放内核
         */
        @JvmStatic
        fun switchPlayerType(context: Context, type: PlayerType) {
            PreferenceManager.getDefaultSharedPreferences(context).apply {
                edit {
                    // The type is stored as its ordinal text, for example Web becomes "1", so
                    // reordering PlayerType changes what saved values mean.
                    putString(context.getString(R.string.pref_key_player_type), type.ordinal.toString())
                }
            }
        }

        /**
         * 全局声音播放
         */
        @JvmStatic
        fun openShadowFloatAudioPlayer(
            activity: Activity,
            url: String,
            progress: Int,
            videoName: String? = null,
            onPlayStart: (() -> Unit)? = null,
            onPlay: ((Int, Int) -> Unit)? = null,
            onPlayStop: (() -> Unit)? = null
        ) {
            // Any existing player and window are torn down first, so only one float player exists
            // even when permission is later refused.
            closeShadowFloatAudioPlayer()
            if (Util.hasPermission(activity)) {
                activity.checkNotification(url, progress, videoName, onPlayStart, onPlay, onPlayStop)
                return
            }
            AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("使用此功能需要您的授权\n\n继续使用请点击“去设置”，前往设置页面开启授权。\n放弃使用请点击“取消”。")
                .setPositiveButton("去设置") { _, _ ->
                    FloatActivity.request(activity, object : PermissionListener {
                        override fun onSuccess() {
                            activity.checkNotification(url, progress, videoName, onPlayStart, onPlay, onPlayStop)
                        }

                        // A refused request leaves nothing playing, because the old player was
                        // already closed.
                        override fun onFail() {
                        }
                    })
                }
                .setNegativeButton("取消") { _, _ ->
                }
                .show()
        }

        /**
         * 关闭全局浮窗
         */
        @JvmStatic
        fun closeShadowFloatAudioPlayer() {
            // The view is stopped only if it has not been collected yet; the reference and window
            // are then released either way.
            weakPlanFloatVideoView?.get()?.stopPlay(true)
            weakPlanFloatVideoView?.clear()
            weakPlanFloatVideoView = null
            FloatWindow.destroy()
        }

        private fun Activity.checkNotification(
            url: String,
            progress: Int,
            playName: String? = null,
            onPlayStart: (() -> Unit)? = null,
            onPlay: ((Int, Int) -> Unit)? = null,
            onPlayStop: (() -> Unit)? = null
        ) {
            // If notifications are off, the dialog only opens settings, and the caller must invoke
            // the player again afterwards.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                openFloatWindow(url, progress, playName, onPlayStart, onPlay, onPlayStop)
            } else {
                AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("使用此功能需要您打开通知\n\n继续使用请点击“去设置”，前往设置页面开启授权。\n放弃使用请点击“取消”。")
                    .setPositiveButton("去设置") { _, _ ->
                        val localIntent = Intent()
                        localIntent.action = "android.settings.APPLICATION_SETTINGS"
                        startActivity(localIntent)
                    }
                    .setNegativeButton("取消") { _, _ ->
                    }
                    .show()
            }
        }

        private fun Activity.openFloatWindow(
            url: String,
            progress: Int,
            playName: String? = null,
            onPlayStart: (() -> Unit)? = null,
            onPlay: ((Int, Int) -> Unit)? = null,
            onPlayStop: (() -> Unit)? = null
        ) {
            // A window left by another caller is destroyed before a new one is built.
            if (FloatWindow.get() != null) FloatWindow.destroy()
            val planFloatVideoView = PlanFloatVideoView(this)
            planFloatVideoView.apply {
                this.onPlayListener = onPlay
                this.onPlayStopListener = onPlayStop
                this.onPlayStartListener = onPlayStart
                this.videoName = playName
            }
            MediaLog.d("url=$url progress=$progress")
            // Playback starts at the given progress before the window is shown, and the view is
            // only weakly held here.
            planFloatVideoView.startPlay(url, progress)
            weakPlanFloatVideoView = WeakReference(planFloatVideoView)
            // The window is 1×1 at (0,0), so it hosts the view while taking almost no screen
            // space.
            FloatWindow.with(applicationContext)
                .setView(planFloatVideoView)
                .setWidth(1)
                .setHeight(1)
                .setX(0)
                .setY(0)
                .setMoveType(3)
                .setFilter(false)
                .setMoveStyle(500, BounceInterpolator())
                .build()
            FloatWindow.get().show()
        }
    }
}
