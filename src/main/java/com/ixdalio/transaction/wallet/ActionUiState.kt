/*
 * Load states a wallet action can report: loading, succeeded or idle.
 */
package com.ixdalio.transaction.wallet

sealed interface ActionUiState {

    data object Loading : ActionUiState

    data object Success : ActionUiState

    data object Idle : ActionUiState

}
