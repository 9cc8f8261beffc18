/*
 * Models the three video screen states: playing a URL, an error with a message, or paused.
 */
package com.ixdalio.app.rong.ui.home

sealed class VideoUiState {
    data class Play(val url: String) : VideoUiState()
    data class Error(val message: String) : VideoUiState()
    data object Pause : VideoUiState()
}
