/*
 * Carries one course in an order, decoded by kotlinx.serialization; defaults turn absent keys into
 * empty strings or lists and a null state.
 */
package com.ixdalio.app.service.transaction.model

import com.ixdalio.app.service.course.model.LabelTag
import com.ixdalio.app.service.course.model.ResultDialogAction
import kotlinx.serialization.Serializable

/**
 * Price stays text, so decoding checks no number format.
 */
@Serializable
data class OrderCourseInfo(
    val actions: List<ResultDialogAction> = listOf(),
    val cover: String = "",
    val id: String = "",
    val name: String = "",
    val price: String = "",
    val state: LabelTag? = null,
    val type: String = ""
){}
