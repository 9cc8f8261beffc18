package com.ixdalio.rx.x5.log

import android.util.Log

/** The X5 module's log. */
object TLog {
    private const val TAG = "X5"

    fun d(msg: String) = d(TAG, msg)

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
