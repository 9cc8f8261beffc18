/*
 * Hides or shows the offline dialog, carrying the video it concerns.
 */
package com.ixdalio.course.info

sealed interface OfflineDialogUiState {
    data object Hide : OfflineDialogUiState
    data class Show(val videoInfo: VideoInfoWrapper) : OfflineDialogUiState
}
