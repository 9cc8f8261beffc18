/*
 * Actions the screen dispatches to open the delete dialog for given courses, or close it.
 */
package com.ixdalio.course.download.course

import com.ixdalio.course.download.database.CourseEntityItem

sealed interface DownloadCourseAction {

    data class ShowConfirmDialog(
        val data: List<CourseEntityItem>
    ) : DownloadCourseAction

    data object HideDialog : DownloadCourseAction

}
