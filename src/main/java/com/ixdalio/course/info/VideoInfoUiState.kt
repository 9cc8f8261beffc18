/*
 * Video info states: idle, loading, an error message, or loaded info that is ready for face or
 * playing.
 */
package com.ixdalio.course.info

sealed interface VideoInfoUiState {
    data object Idle : VideoInfoUiState
    data object Loading : VideoInfoUiState
    data class Error(val message: String) : VideoInfoUiState
    data class ReadyForFace(val info: VideoInfoWrapper) : VideoInfoUiState
    data class PlayVideo(val info: VideoInfoWrapper) : VideoInfoUiState
}
