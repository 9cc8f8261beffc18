/*
 * Writes logs under the tag "ScanKit" only while ScanKit.showScanLog is true, and prefixes each
 * message with the file, method and line it was called from. Each level method creates a
 * Throwable, stores the caller's frame in the shared fields, then builds the message from those
 * fields.
 */
package com.ixdalio.scankit

import android.util.Log

object ScanLog {

    private const val modelName = "ScanKit"
    private var fileName = ""
    private var methodName = ""
    private var lineNumber = -1

    fun i(msg: String) {
        if (ScanKit.showScanLog) {
            val te = Throwable()
            val sts = te.stackTrace
            getCodeLocation(sts)
            Log.i(modelName, formatMsg(msg))
        }
    }

    fun d(msg: String) {
        if (ScanKit.showScanLog) {
            val te = Throwable()
            val sts = te.stackTrace
            getCodeLocation(sts)
            Log.d(modelName, formatMsg(msg))
        }
    }

    fun w(msg: String) {
        if (ScanKit.showScanLog) {
            val te = Throwable()
            val sts = te.stackTrace
            getCodeLocation(sts)
            Log.w(modelName, formatMsg(msg))
        }
    }

    fun e(msg: String) {
        if (ScanKit.showScanLog) {
            val te = Throwable()
            val sts = te.stackTrace
            getCodeLocation(sts)
            Log.e(modelName, formatMsg(msg))
        }
    }

    private fun formatMsg(msg: String): String {
        return "$fileName > $methodName[$lineNumber] : $msg"
    }

    // 取调用日志方法的代码位置
    private fun getCodeLocation(sts: Array<StackTraceElement>) {
        // Frame 0 is the i, d, w or e method where the Throwable was created, so frame 1 is its
        // caller; creating the Throwable any deeper would record the wrong frame.
        val st = sts[1]
        fileName = st.fileName
        methodName = st.methodName
        lineNumber = st.lineNumber
    }

}
