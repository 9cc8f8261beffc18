/*
 * Closed set of states for the archive apply request; only Error carries data, its message text.
 */
package com.ixdalio.course.archive.apply

sealed interface ApplyResultUiState {

  data object Idle : ApplyResultUiState

  data object Loading : ApplyResultUiState

  data object Success : ApplyResultUiState

  data class Error(val message: String) : ApplyResultUiState

}
