/*
 * Refresh outcomes: Default before any request, Success with components, or Error with a message;
 * RefreshViewModel never emits Loading.
 */
package com.ixdalio.app.rong.ui.home

import com.ixdalio.app.service.home.model.Component

sealed class RefreshUiState {
    data object Default : RefreshUiState()
    data object Loading : RefreshUiState()
    data class Success(val list: List<Component>) : RefreshUiState()
    data class Error(val message: String) : RefreshUiState()
}
