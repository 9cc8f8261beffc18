/*
 * Serializable texts with an optional nested HourFilter; defaults let decoding accept missing
 * keys.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable
data class IntelligentSelection(
    val description: String = "",
    val hourFilter: HourFilter? = null,
    val unavailableMessage: String = "",
)
