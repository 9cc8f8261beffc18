/*
 * Android helper that shows a short-duration toast for any Context.
 */
package com.ixdalio.app.livekit.cloudlivekit.extensions

import android.content.Context
import android.widget.Toast

fun Context.showToast(text: String?) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
