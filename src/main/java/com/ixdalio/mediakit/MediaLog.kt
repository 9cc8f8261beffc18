/*
 * Writes Logcat messages tagged MediaKit only while MediaKit.showMediaLog is on. Each message is
 * prefixed with the calling file, method and line. getCodeLocation reads these from a fresh stack
 * trace and stores them in shared fields, which formatMsg then reads.
 */
package com.ixdalio.mediakit

import android.util.Log

object MediaLog {

    private const val MODEL_NAME = "MediaKit"
    private var fileName = ""
    private var methodName = ""
    private var lineNumber = -1

    fun d(msg: String) {
        if (MediaKit.showMediaLog) {
            //获得当前执行位置信息
            val caller = Throwable().stackTrace
            getCodeLocation(caller)
            Log.d(MODEL_NAME, formatMsg(msg))
        }
    }

    fun i(msg: String) {
        if (MediaKit.showMediaLog) {
            val caller = Throwable().stackTrace
            getCodeLocation(caller)
            Log.i(MODEL_NAME, formatMsg(msg))
        }
    }


    private fun formatMsg(msg: String): String {
        return fileName + " > " + methodName + "[" + lineNumber + "]" + " : " + msg
    }

    private fun getCodeLocation(elements: Array<StackTraceElement>) {
        // Index 1 is the direct caller of d or i, because index 0 is d or i itself; adding another
        // wrapper between them would report the wrong frame.
        fileName = elements[1].fileName
        methodName = elements[1].methodName
        lineNumber = elements[1].lineNumber
    }
}
