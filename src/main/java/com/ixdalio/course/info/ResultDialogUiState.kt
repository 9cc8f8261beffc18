/*
 * Either hides the result dialog or shows one with its content.
 */
package com.ixdalio.course.info

import com.ixdalio.app.service.course.model.ResultDialog

sealed interface ResultDialogUiState {
    data object Hide : ResultDialogUiState
    data class Show(val dialog: ResultDialog) : ResultDialogUiState
}
