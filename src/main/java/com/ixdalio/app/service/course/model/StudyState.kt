/*
 * Serializable pair of a title string and a value string, both required.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable
data class StudyState(
    val title: String,
    val value: String
)
