/*
 * Pairs one course-apply entry with whether it is currently checked.
 */
package com.ixdalio.course.archive.apply.layout

import com.ixdalio.app.service.course.model.ApplyArchiveCourseInfo

internal data class CourseWrapper(
    val courseInfo: ApplyArchiveCourseInfo,
    val isChecked: Boolean
)
