/*
 * Sealed set of player UI states, holding idle and paused.
 */
package com.ixdalio.course.info

sealed interface VideoPlayerUiState {
    data object Idle : VideoPlayerUiState
    data object Pause : VideoPlayerUiState

}
