/*
 * Serializable bundle of course entries plus a year and series, each falling back to its default
 * when missing.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable
data class ApplyArchiveParam(
    val courseList: List<ApplyArchiveCourseInfo> = emptyList(),
    val year: String = "",
    val series:String = ""
)
