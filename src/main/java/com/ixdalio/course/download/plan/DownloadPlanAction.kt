/*
 * Dispatch actions that open the delete dialog for a plan or close it.
 */
package com.ixdalio.course.download.plan

import com.ixdalio.course.download.database.PlanEntityItem

/**
 * planAction
 *
 */
sealed interface DownloadPlanAction {
    data class ShowConfirmDialog(val data: PlanEntityItem) : DownloadPlanAction

    data object HideDialog : DownloadPlanAction
}
