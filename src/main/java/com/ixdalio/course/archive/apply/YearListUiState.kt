/*
 * Load states for the year options; Success holds TitleValue entries, Error a message string.
 */
package com.ixdalio.course.archive.apply

import com.ixdalio.app.service.course.model.TitleValue

sealed interface YearListUiState {

  data object Idle : YearListUiState

  data object Loading : YearListUiState

  data class Success(val list: List<TitleValue>) : YearListUiState

  data class Error(val message: String) : YearListUiState

}
