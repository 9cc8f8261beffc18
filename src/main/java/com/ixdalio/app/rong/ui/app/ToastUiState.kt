package com.ixdalio.app.rong.ui.app

/**
 * The toast to show: Idle shows nothing, Show carries the message.
 */
sealed interface ToastUiState {
    data object Idle : ToastUiState

    data class Show(val message: String) : ToastUiState
}
