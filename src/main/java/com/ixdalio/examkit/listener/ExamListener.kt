package com.ixdalio.examkit.listener

/**
 * Replaces any previously set listener, because only one listener is held at a time.
 */
object ExamListener {
    fun setExamListener(listener: ExamProgressListener) {
        // Qualified so the top-level setter is called instead of this member
        com.ixdalio.examkit.listener.setExamListener(listener)
    }
}
