/*
 * States of a model request: Idle, Loading, Success, or Error carrying a message for a toast.
 */
package com.ixdalio.app.rong.ui.user.account.password

sealed interface UpdatePasswordUiState {
    data object Idle : UpdatePasswordUiState
    data object Loading : UpdatePasswordUiState

    data object Success : UpdatePasswordUiState
    data class Error(val message: String) : UpdatePasswordUiState
}
