/*
 * The state of loading the year tags: still loading, loaded with the years and study states for
 * the filters, or failed with a message.
 */
package com.ixdalio.course.learning

import com.ixdalio.app.service.course.model.StudyState
import com.ixdalio.app.service.course.model.TrainingYear

sealed class YearUiState {
    data object Loading : YearUiState()
    data class Success(
        val yearList: List<TrainingYear>,
        val stateList: List<StudyState>
    ) : YearUiState()

    data class Error(val message: String) : YearUiState()
}
