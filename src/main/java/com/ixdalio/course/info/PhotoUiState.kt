/*
 * Describes photo capture for a video as idle, capturing, or done.
 */
package com.ixdalio.course.info

import com.ixdalio.course.info.model.CourseCaptureRecord

sealed interface PhotoUiState {
    data object Idle : PhotoUiState
    data class Capture(val videoInfoWrapper: VideoInfoWrapper, val position: Int) : PhotoUiState
    /**
     * Keeps the same video and position as Capture and adds the captured record.
     */
    data class Photo(
        val videoInfoWrapper: VideoInfoWrapper, val position: Int, val record: CourseCaptureRecord
    ) : PhotoUiState
}
