/*
 * Holds the optional callback that AppActivityManager runs when the app returns to the foreground.
 */
package com.ixdalio.app.rong.tool

import android.app.Activity

class AppActivityManagerListener {

    var onBackToForegroundListener: ((Activity) -> Unit)? = null

}
