/*
 * Marks the search list as either idle or refreshing.
 */
package com.ixdalio.course.search

sealed interface SearchListUiState {

    data object Idle : SearchListUiState

    data object Refresh : SearchListUiState

}
