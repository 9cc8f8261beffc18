/*
 * Walks a context's ContextWrapper chain to find the hosting Activity or ComponentActivity, and
 * throws IllegalStateException when none is found, such as for an application context. The bar
 * functions use that Activity's window to get an insets controller.
 */
package com.ixdalio.tool.context

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun Context.findActivity(): Activity {
    var context = this
    // An Activity is itself a ContextWrapper, so it is checked before unwrapping; the loop ends at
    // the first base context that is not a wrapper.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    throw IllegalStateException("当前上下文不是Activity")
}
fun Context.findComponentActivity(): ComponentActivity {
    var context = this
    while (context is ContextWrapper) {
        if (context is ComponentActivity) return context
        context = context.baseContext
    }
    throw IllegalStateException("当前上下文不是ComponentActivity")
}

/**
 * 显示状态栏的扩展函数
 */
fun Context.showStatusBar() {
    val activity = findActivity()
    val window = activity.window
    val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
    // systemBars covers both the status bar and the navigation bar.
    windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
    windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
}
/**
 * 隐藏状态栏的扩展函数
 */
fun Context.hideStatusBar() {
    val activity = findActivity()
    val window = activity.window
    val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
    windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
    // Swiping from a screen edge shows the bars temporarily while they otherwise stay hidden.
    windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
}
