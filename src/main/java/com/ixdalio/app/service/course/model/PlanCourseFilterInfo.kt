/*
 * Bundles course categories and two StudyState lists as filter options.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

/**
 * Any list missing from input decodes as empty.
 */
@Serializable
data class PlanCourseFilterInfo(
    val categories: List<CourseCategory> = listOf(),
    val studyStateList: List<StudyState> = listOf(),
    val typeList: List<StudyState> = listOf()
)
