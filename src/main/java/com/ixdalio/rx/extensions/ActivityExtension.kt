/*
 * Extension helpers for screen metrics and for switching a window in and out of full-screen mode;
 * showBar and hideBar flip the same window flags and system UI bits in opposite directions, so
 * each undoes the other.
 */
package com.ixdalio.rx.extensions

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Returns the metrics from the activity's resources rather than measuring the window.
 */
fun Activity.display(): DisplayMetrics {
    return resources.displayMetrics
}

/**
 * 显示状态栏
 */
fun showBar(window: Window) {
    val attrs = window.attributes
    attrs.flags = attrs.flags and (WindowManager.LayoutParams.FLAG_FULLSCREEN.inv())
    // Writing the attributes back makes the window apply the changed flag.
    window.attributes = attrs
    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv() and
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY.inv()
}


fun hideBar(window: Window) {
    val attrs = window.attributes
    attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
    window.attributes = attrs
    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
}
