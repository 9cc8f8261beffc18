package com.ixdalio.rx.tangrammodule.extensions

import android.view.View

/** dp to pixels with the view's screen density, rounded to the nearest pixel. */
fun View.dip2px(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
