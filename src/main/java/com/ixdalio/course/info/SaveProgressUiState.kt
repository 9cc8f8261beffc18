/*
 * Hides the save progress indicator or shows it with a percent value.
 */
package com.ixdalio.course.info

sealed interface SaveProgressUiState {
    data object Hide : SaveProgressUiState
    data class Progress(val progressPercent: Float) : SaveProgressUiState
}
