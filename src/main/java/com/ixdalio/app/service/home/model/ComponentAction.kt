/*
 * Serializable action that pairs a ResultDialogActionType with optional, mutable ActionData that
 * defaults to null.
 */
package com.ixdalio.app.service.home.model

import com.ixdalio.app.service.course.model.ResultDialogActionType
import kotlinx.serialization.Serializable

@Serializable
data class ComponentAction(
	val type: ResultDialogActionType,
	var data: ActionData? = null,
) {
}
