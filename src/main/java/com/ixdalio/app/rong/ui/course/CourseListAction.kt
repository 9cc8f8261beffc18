/*
 * Sealed set of course list intents: loading training years, switching year or category (null when
 * omitted), adding a plan's course to the trolley, and hiding the result dialog.
 */
package com.ixdalio.app.rong.ui.course

import com.ixdalio.app.service.course.model.CourseCategory
import com.ixdalio.app.service.course.model.TrainingYear

sealed interface CourseListAction {
    data object GetTrainingYear : CourseListAction
    data class SwitchYear(val year: TrainingYear) : CourseListAction
    data class SwitchCourseCategory(val category: CourseCategory? = null) : CourseListAction
    data class AddToTrolley(val planId: String, val courseId: String) : CourseListAction
    data object HideResultDialog : CourseListAction
}
