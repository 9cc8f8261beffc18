/*
 * Keeps one module-wide exam listener; each set replaces the previous one, and null clears it.
 */
package com.ixdalio.examkit.listener

private var examListener: ExamProgressListener? = null

fun getExamListener(): ExamProgressListener? {
    return examListener
}

fun setExamListener(listener: ExamProgressListener?) {
    examListener = listener
}
