package com.ixdalio.kit.permissions.core.utils

import android.util.Log

fun log(tag: String, msg: String) {
    Log.d(tag, msg)
}

/**
 * The receiver is the tag.
 */
@JvmName("logTag")
fun String.log(msg: String) {
    Log.d(this, msg)
}
