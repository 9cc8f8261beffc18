/*
 * Sealed screen states where only Success carries an orderId, so a `when` over them can be
 * exhaustive.
 */
package com.ixdalio.transaction.trolley

sealed interface SettleOrderUiState {
    data object Idle : SettleOrderUiState
    data object Refresh : SettleOrderUiState
    data class Success(val orderId: String) : SettleOrderUiState
}
