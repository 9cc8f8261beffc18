/*
 * Loading, Success or Error states for a list of training years, mirroring the category states.
 */
package com.ixdalio.app.rong.ui.course

import com.ixdalio.app.service.course.model.TrainingYear

sealed class YearUiState {
    data class Success(val list: List<TrainingYear>) : YearUiState()
    data class Error(val message: String) : YearUiState()
    data object Loading : YearUiState()
}
