/*
 * UI state for a loaded area list: loading, an error with its message, or grouped areas.
 */
package com.ixdalio.app.rong.ui.user.platform.select

import com.ixdalio.app.service.platform.model.AreaGroup

sealed interface AreaListUiState {
    data object Loading : AreaListUiState
    data class Error(val message: String) : AreaListUiState
    data class Success(val list: List<AreaGroup>) : AreaListUiState
}
