/*
 * States of the category request: Loading until it returns, then Success with the list or Error
 * with a display message.
 */
package com.ixdalio.app.rong.ui.course

import com.ixdalio.app.service.course.model.TrainingCategory

sealed class TrainingCategoryUiState {
    data class Success(val list: List<TrainingCategory>) : TrainingCategoryUiState()
    data class Error(val message: String) : TrainingCategoryUiState()
    data object Loading : TrainingCategoryUiState()
}
