/*
 * Order-info screen state: still loading, failed with a message, or loaded with the OrderInfo.
 */
package com.ixdalio.transaction.trolley

import com.ixdalio.app.service.transaction.model.OrderInfo

sealed interface OrderInfoUiState {
    data object Loading : OrderInfoUiState
    data class Error(val message: String) : OrderInfoUiState
    data class Success(val info: OrderInfo) : OrderInfoUiState
}
