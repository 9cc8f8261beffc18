/*
 * Serializable course entry with a default for every field, so decoding still succeeds when a key
 * is absent.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable
data class ApplyArchiveCourseInfo(
    val courseRecordId: String = "",
    val hour: Double = 0.0,
    val name: String = "",
    val year: String = ""
)
