/*
 * Supplies the module's Application through a listener the host app must set. Reading application
 * before then throws NullPointerException.
 */
package com.ixdalio.crashmodule

import android.app.Application

class CrashModule {
    companion object {
        @JvmStatic
        var listener: AppListener? = null
        @JvmStatic
        val application: Application
            get() = listener?.app ?: throw NullPointerException()
    }

    interface AppListener {
        val app: Application
    }
}
