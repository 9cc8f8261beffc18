/*
 * Tracks the app's activities through the lifecycle callbacks and detects when the whole app
 * leaves the foreground and comes back. Created activities go on a stack that exitApp uses to
 * finish them all. A running count of started-but-not-stopped activities marks the app as in the
 * background when the count drops to zero. The next activity start after that invokes the
 * foreground listener.
 */
package com.ixdalio.app.rong.tool

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.Stack

open class AppActivityManager: Application.ActivityLifecycleCallbacks {

    // The companion itself serves as the shared manager instance
    companion object : AppActivityManager() {
        private const val TAG = "AppActivityManager"
    }

    private var applicationContext: Context? = null
    /**
     * This counts started activities minus stopped ones. For example, two activities are started
     * (2), then both are stopped (0), so the app is in the background; the next start makes it 1
     * and fires the listener.
     */
    private var onScreenActivityCount = 0
    /**
     * It starts as true, so the first launch does not fire the back-to-foreground listener.
     */
    private var isOnForeground: Boolean = true

    private val activityList = Stack<Activity>()
    private val mListener = AppActivityManagerListener()

    fun setOnBackToForeground(listener: (Activity) -> Unit) {
        mListener.onBackToForegroundListener = listener
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(TAG, "onActivityCreated: ${activity.javaClass.simpleName}")
        activityList.push(activity)

        if (applicationContext == null) {
            applicationContext = activity.applicationContext
        }
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(TAG, "onActivityStarted: ${activity.javaClass.simpleName}")
        // The increment happens inside the log string, so deleting this log line would stop the
        // count from being updated.
        Log.d(TAG, "onActivityStarted: onScreenActivityCount = ${++onScreenActivityCount}")

        if (!isOnForeground) {
            isOnForeground = true
            mListener.onBackToForegroundListener?.invoke(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d(TAG, "onActivityResumed: ${activity.javaClass.simpleName}")
    }

    override fun onActivityPaused(activity: Activity) {
        Log.d(TAG, "onActivityPaused: ${activity.javaClass.simpleName}")
    }

    override fun onActivityStopped(activity: Activity) {
        Log.d(TAG, "onActivityStopped: ${activity.javaClass.simpleName}")
        // As with the start log, the decrement happens in this string, so the line cannot be
        // removed.
        Log.d(TAG, "onActivityStopped: onScreenActivityCount = ${--onScreenActivityCount}")

        // A stop caused by a configuration change, such as rotation, is not treated as leaving the
        // app. Resetting the count to 0 clamps a negative value that unmatched stops could leave.
        if (onScreenActivityCount < 1 && !activity.isChangingConfigurations) {
            onScreenActivityCount = 0
            isOnForeground = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.d(TAG, "onActivitySaveInstanceState: ${activity.javaClass.simpleName}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d(TAG, "onActivityDestroyed: ${activity.javaClass.simpleName}")
        // Only activities that passed through onActivityCreated are in the stack, so this check
        // skips activities that were never tracked.
        if (activityList.contains(activity)) {
            activityList.remove(activity)
        }
    }

    fun exitApp() {
        Log.d(TAG, "exitApp: ")
        if (activityList.isNotEmpty()) {
            // finish only asks each activity to close, and entries leave the stack later in
            // onActivityDestroyed.
            for (activity in activityList) {
                activity.finish()
            }
        }
    }
}
