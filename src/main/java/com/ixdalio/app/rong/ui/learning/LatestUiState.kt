/*
 * Four states for the latest-course section; only Success carries a course and only Error carries
 * a message.
 */
package com.ixdalio.app.rong.ui.learning

import com.ixdalio.app.service.course.model.ResourceItem

sealed interface LatestUiState {
    data object Loading : LatestUiState
    data object Empty : LatestUiState
    data class Error(val message: String) : LatestUiState
    data class Success(val course: ResourceItem) : LatestUiState
}
