/*
 * The three states the archive info screen renders: loading, loaded archive data, or an error
 * message.
 */
package com.ixdalio.course.archive.info

import com.ixdalio.app.service.course.model.ArchiveInfo

sealed interface ArchiveInfoUiState {
    data object Loading : ArchiveInfoUiState

    data class Success(val info: ArchiveInfo) : ArchiveInfoUiState

    data class Error(val message: String) : ArchiveInfoUiState
}
