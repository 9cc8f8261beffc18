/*
 * Location fetch status with no payload: loading, failed or done.
 */
package com.ixdalio.app.rong.ui.user.platform.select

sealed interface LocationUiState {
    data object Loading : LocationUiState
    data object Error : LocationUiState
    data object Success : LocationUiState
}
