/*
 * States of the learning module list: loading, a loaded category list, or an error message.
 */
package com.ixdalio.app.rong.ui.learning

import com.ixdalio.app.service.course.model.TrainingCategory

sealed interface LearningUiState {
    data object Loading: LearningUiState

    data class Success(val list: List<TrainingCategory>): LearningUiState

    data class Error(val message: String): LearningUiState
}
