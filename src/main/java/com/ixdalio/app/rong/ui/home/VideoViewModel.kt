/*
 * Turns play and pause actions into video UI states held in a StateFlow that starts at Pause;
 * observers read the read-only view, and only dispatch writes it.
 */
package com.ixdalio.app.rong.ui.home

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class VideoViewModel {

    private val _videoUiState = MutableStateFlow<VideoUiState>(VideoUiState.Pause)
    val videoUiState: StateFlow<VideoUiState> = _videoUiState.asStateFlow()

    fun dispatch(action: VideoAction) {
        when (action) {
            is VideoAction.Play -> {
                // A null or empty URL yields Error instead of Play, so a Play state set here
                // always carries a non-empty URL.
                if (action.url.isNullOrEmpty()) {
                    _videoUiState.value = VideoUiState.Error(message = "播放失败")
                } else {
                    _videoUiState.value = VideoUiState.Play(action.url)
                }
            }

            VideoAction.Pause -> {
                _videoUiState.value = VideoUiState.Pause
            }
        }
    }
}
