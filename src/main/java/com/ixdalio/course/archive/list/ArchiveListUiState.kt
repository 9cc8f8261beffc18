/*
 * Describes the archive list screen: Loading until the first fetch completes, then Success or
 * Error.
 */
package com.ixdalio.course.archive.list

import com.ixdalio.app.service.course.model.ArchiveList

sealed interface ArchiveListUiState {
    data object Loading : ArchiveListUiState
    data class Success(val list: ArchiveList) : ArchiveListUiState
    data class Error(val message: String): ArchiveListUiState
}
