/*
 * Serializable holder of elective, required and total values, each kept as text.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to empty, so input missing a key still decodes.
 */
@Serializable
data class PlanHour(
    val elective: String = "",
    val required: String = "",
    val total: String = "",
)
