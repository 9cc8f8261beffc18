package com.ixdalio.course.download.model

/**
 * Download state of one course section: Unknown until a download is asked for (or found in the
 * database as Success), Pending while queued, Running with its byte counts, Success when done.
 */
sealed interface DownloadStatus {
    data object Unknown : DownloadStatus
    data object Pending : DownloadStatus

    /**
     * @property progressPercent downloadSize / contentLength, from 0 to 1
     */
    data class Running(
        val downloadSize: Long,
        val contentLength: Long,
        val progressPercent: Float
    ) : DownloadStatus

    data object Success : DownloadStatus
}
