/*
 * Serializable dialog button pairing an action type and optional data with a title and UInt
 * colors; by default it dismisses the dialog.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable
data class ResultDialogAction(
    val action: ResultDialogActionType = ResultDialogActionType.DismissDialog,
    val data: ResultDialogActionData? = null,
    val title: String = "",
    val color: UInt = 0x0u,
    val background: UInt = 0x0u,
)
