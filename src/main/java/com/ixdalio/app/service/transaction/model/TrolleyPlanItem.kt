/*
 * Groups course items under one plan ID and title for serialization.
 */
package com.ixdalio.app.service.transaction.model

import kotlinx.serialization.Serializable

/**
 * Empty defaults let decoding succeed when fields are absent.
 */
@Serializable
data class TrolleyPlanItem(
    val items: List<TrolleyCourseItem> = emptyList(),
    val planId: String = "",
    val title: String = ""
)
