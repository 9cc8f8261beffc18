/*
 * Outcome of saving progress: hidden, a success message, an error, or a dialog.
 */
package com.ixdalio.course.info

sealed interface SaveProgressResultUiState {
    data object Hide : SaveProgressResultUiState
    data class Success(val message: String) : SaveProgressResultUiState
    /**
     * Carries both a short and a full message.
     */
    data class Error(val shortMessage: String, val fullMessage: String) : SaveProgressResultUiState
    data class Dialog(val fullMessage: String) : SaveProgressResultUiState
}
