/*
 * Two UI states, idle or refreshing, marked stable for Compose.
 */
package com.ixdalio.transaction.order

import androidx.compose.runtime.Stable

@Stable
sealed interface ActionUiState {
    data object Idle : ActionUiState
    data object Refresh : ActionUiState
}
