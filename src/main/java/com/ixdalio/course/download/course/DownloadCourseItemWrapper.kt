/*
 * Pairs a course with its selection state, unchecked by default.
 */
package com.ixdalio.course.download.course

import com.ixdalio.course.download.database.CourseEntityItem

internal data class DownloadCourseItemWrapper(
    val course: CourseEntityItem,
    val checked: Boolean = false
)
