/*
 * Holds whether the delete dialog is hidden or shown, and which courses it concerns.
 */
package com.ixdalio.course.download.course

import com.ixdalio.course.download.database.CourseEntityItem

sealed interface DeleteDialogUiState {

    data object Hide : DeleteDialogUiState

    data class Show(
        val data: List<CourseEntityItem>
    ) : DeleteDialogUiState

}
