/*
 * Home list states: loading, an error with a message, or the loaded components.
 */
package com.ixdalio.app.rong.ui.home

import com.ixdalio.app.service.home.model.Component

sealed class HomeUiState {
    data class Success(val list: List<Component>) : HomeUiState()
    data class Error(val message: String) : HomeUiState()
    data object Loading : HomeUiState()
}
