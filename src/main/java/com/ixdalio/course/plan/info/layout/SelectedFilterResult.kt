/*
 * Holds the chosen filter values; a field left at its default of null means nothing was chosen for
 * it.
 */
package com.ixdalio.course.plan.info.layout

import com.ixdalio.app.service.course.model.CourseCategory
import com.ixdalio.app.service.course.model.StudyState

data class SelectedFilterResult(
    val courseType: StudyState? = null,
    val studyState: StudyState? = null,
    val mainCategory: CourseCategory? = null
)
