/*
 * Inputs to AddTrolleyScreenModel.dispatch: add a course, or hide the dialog.
 */
package com.ixdalio.transaction.trolley

internal sealed interface AddTrolleyAction {
    data class AddToTrolley(val planId: String, val courseId: String) : AddTrolleyAction
    data object HideResultDialog: AddTrolleyAction
}
