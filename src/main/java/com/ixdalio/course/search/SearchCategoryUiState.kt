/*
 * Outcome of the category request: Loading at first, then Success with the categories or Error
 * with a message.
 */
package com.ixdalio.course.search

import com.ixdalio.app.service.course.model.SearchCategory

sealed interface SearchCategoryUiState {

    data object Loading : SearchCategoryUiState
    data class Success(
        val list: List<SearchCategory>
    ) : SearchCategoryUiState

    data class Error(
        val message: String
    ) : SearchCategoryUiState

}
