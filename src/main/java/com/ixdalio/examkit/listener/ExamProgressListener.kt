/*
 * Callbacks for one exam paper's lifecycle: start, timer ticks, and the moments before and after
 * submission.
 */
package com.ixdalio.examkit.listener

interface ExamProgressListener {

    fun onStart(paperId: String)

    fun onTimer(paperId: String, currentTime: Int)

    fun onBeforeSubmit(paperId: String)

    fun onAfterSubmit(paperId: String)
}
