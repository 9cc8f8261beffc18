/*
 * Holds one plan's details as a kotlinx.serialization data class whose every property has a
 * default, so absent keys decode to empty strings, false, an empty list or null.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

/**
 * The serializer plugin needs PlanHour, IntelligentSelection and LabelTag to be serializable too;
 * numeric-looking fields such as price, hour and year stay raw strings.
 */
@Serializable
data class PlanInfo(
    val assessmentHour: String = "",
    val courseSelectionMessage: String = "",
    val cover: String = "",
    val description: String = "",
    val disableActivationMessage: String = "",
    val endTime: String = "",
    val examInfo: String = "",
    val hasSelectedCourse: Boolean = false,
    val hour: String = "",
    val hourList: List<PlanHour> = listOf(),
    val id: String = "",
    val intelligentSelection: IntelligentSelection? = null,
    val name: String = "",
    val paid: Boolean = false,
    val payButtonText: String = "",
    val price: String = "",
    val progress: String = "",
    val tag: LabelTag? = null,
    val time: String = "",
    val year: String = "",
)
