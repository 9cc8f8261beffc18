/*
 * Trolley list states: Loading, Success carrying plan items, or Error carrying a message.
 */
package com.ixdalio.transaction.trolley

import com.ixdalio.app.service.transaction.model.TrolleyPlanItem

sealed class TrolleyListUiState {
    data object Loading : TrolleyListUiState()
    data class Success(val list: List<TrolleyPlanItem>) : TrolleyListUiState()
    data class Error(val message: String) : TrolleyListUiState()
}
