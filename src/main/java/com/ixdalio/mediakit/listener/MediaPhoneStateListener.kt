/*
 * Pauses and resumes a VideoCompatDelegate in response to phone call states, and tracks whether
 * the app's activities are in the foreground. startListen registers a call-state callback with
 * TelephonyManager and registers this object for activity lifecycle callbacks on appApplication;
 * stopListen undoes both. Android 12 and up uses TelephonyCallback, and older versions use
 * PhoneStateListener. Both callbacks lead into onStateChanged, which reads activityCount, the
 * value kept by the resume and stop callbacks.
 */
package com.ixdalio.mediakit.listener

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.ixdalio.mediakit.MediaLog
import com.ixdalio.mediakit.appApplication
import com.ixdalio.mediakit.play.video.VideoCompatDelegate

/**
 * 播放视频时的监听
 * 处理电话事件和activity事件
 */
class MediaPhoneStateListener : Application.ActivityLifecycleCallbacks {
    //监听的app中activity的数量 它>=0表示前台运行，<0表示后台运行
    private var activityCount = 0
    // Identity hashes of activities resumed and not yet stopped since registration.
    private val resumedActivities = HashSet<Int>()
    /**
     * Receives pause and resume calls on call events; while it is null, call events are only
     * logged.
     */
    var delegate: VideoCompatDelegate? = null

    //判断app是否在后台中运行
    val isInBackground: Boolean
        get() = activityCount < 0

    @SuppressLint("MissingPermission")
    fun startListen() {
        MediaLog.d("startListen")
        //注册电话监听
        val tm = appApplication?.getSystemService(Context.TELEPHONY_SERVICE)
        val telephonyManager = tm as? TelephonyManager
        // On Android 12 and up, the callback is registered only when READ_PHONE_STATE is granted,
        // and it runs on the application's main executor. Without the permission no call events
        // arrive, but lifecycle tracking is still registered below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val checkSelfPermission = appApplication?.applicationContext?.let {
                ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.READ_PHONE_STATE
                )
            }
            if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                appApplication?.mainExecutor?.let {
                    telephonyManager?.registerTelephonyCallback(
                        it,
                        callStateListener
                    )
                }
            }
        } else {
            // Below Android 12, the listen call is made without a permission check here.
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        }
        // Registered whatever the telephony outcome, so activityCount is kept up to date even when
        // no call events are delivered.
        appApplication?.registerActivityLifecycleCallbacks(this)
    }

    fun stopListen() {
        MediaLog.d("stopListen")
        //注销电话监听
        val tm = appApplication?.getSystemService(Context.TELEPHONY_SERVICE)
        val telephonyManager = tm as? TelephonyManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The lazy property returns the same instance startListen registered, which is what
            // unregistering needs to match.
            telephonyManager?.unregisterTelephonyCallback(callStateListener)
        } else {
            // LISTEN_NONE on the same listener instance stops its call-state updates.
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        }
        appApplication?.unregisterActivityLifecycleCallbacks(this)
    }

    /**
     * 暂停播放,用于打电话等情况
     */
    @Suppress("DEPRECATION")
    private val phoneStateListener by lazy {
        // Built on first access only, which happens only below Android 12, because the other
        // branches use callStateListener.
        @Suppress("DEPRECATION")
        object : PhoneStateListener() {
            @Deprecated("Deprecated in Java")
            override fun onCallStateChanged(state: Int, phoneNumber: String) {
                onStateChanged(state)
            }
        }
    }

    /**
     * TelephonyCallback exists only from Android 12, and every read of this property sits inside
     * an SDK_INT >= S branch.
     */
    @get:RequiresApi(Build.VERSION_CODES.S)
    private val callStateListener by lazy {
        object : TelephonyCallback(), TelephonyCallback.CallStateListener {
            override fun onCallStateChanged(state: Int) {
                this@MediaPhoneStateListener.onStateChanged(state)
            }
        }
    }

    private fun onStateChanged(state: Int) {
        //电话监控处理
        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> {
                MediaLog.d("CALL_STATE_IDLE")
                // Playback resumes after a call only when the app is not in the background. With
                // activityCount -1 after the last activity stopped, the delegate stays paused. A
                // count of 0, meaning no resume has been seen since creation, counts as
                // foreground.
                if (activityCount >= 0) {
                    delegate?.resumePlay()
                }
            }
            TelephonyManager.CALL_STATE_RINGING -> {
                MediaLog.d("CALL_STATE_RINGING")
                // Ringing and an active call both pause, so an answered call reaches pausePlay
                // twice, once per state. States not listed here are ignored.
                delegate?.pausePlay()
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                MediaLog.d("CALL_STATE_OFFHOOK")
                delegate?.pausePlay()
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        MediaLog.d("activity=$activity  savedInstanceState=$savedInstanceState")
    }

    override fun onActivityStarted(activity: Activity) {
        MediaLog.d("activity=$activity")
    }

    override fun onActivityResumed(activity: Activity) {
        MediaLog.d("activity=$activity")
        // Tracks activities resumed and not yet stopped; the count is their number, which stays at
        // or above zero while any of them has not stopped.
        resumedActivities.add(System.identityHashCode(activity))
        activityCount = resumedActivities.size
        MediaLog.d("onActivityResumed$activityCount")
    }

    override fun onActivityPaused(activity: Activity) {
        MediaLog.d("activity=$activity")
    }

    override fun onActivityStopped(activity: Activity) {
        MediaLog.d("activity=$activity")
        // The count drops below zero once no tracked activity remains unstopped, including when an
        // activity already resumed before startListen stops.
        resumedActivities.remove(System.identityHashCode(activity))
        // Example: resuming activities A and B gives 2, stopping B gives 1, and stopping A gives
        // -1, never 0. So 0 can appear only before the first resume.
        activityCount = if (resumedActivities.isEmpty()) -1 else resumedActivities.size
        MediaLog.d("onActivityStopped$activityCount")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        MediaLog.d("activity=$activity  outState=$outState")
    }

    override fun onActivityDestroyed(activity: Activity) {
        MediaLog.d("activity=$activity")
    }
}
