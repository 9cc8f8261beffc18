/*
 * Serializable record of one archived course entry; absent fields decode to their empty-string
 * defaults.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable
data class ArchiveCourseItem(
    val assessmentHour: String = "",
    val obtainedHour: String = "",
    val progress: String = "",
    val time: String = "",
    val title: String = "",
)
