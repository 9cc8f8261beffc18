/*
 * Delete dialog state: hidden, or shown for the plan awaiting confirmation.
 */
package com.ixdalio.course.download.plan

import com.ixdalio.course.download.database.PlanEntityItem

/**
 * DialogUiState
 *
 */
sealed interface DeleteDialogUiState {
    data object Hide : DeleteDialogUiState
    data class Show(val data: PlanEntityItem) : DeleteDialogUiState
}
