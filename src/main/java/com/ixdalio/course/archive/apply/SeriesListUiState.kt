/*
 * Load states for the series options, each a TitleValue; Error keeps only a message string.
 */
package com.ixdalio.course.archive.apply

import com.ixdalio.app.service.course.model.TitleValue

sealed interface SeriesListUiState {

  data object Idle : SeriesListUiState

  data object Loading : SeriesListUiState

  data class Success(val list: List<TitleValue>) : SeriesListUiState

  data class Error(val message: String) : SeriesListUiState

}
