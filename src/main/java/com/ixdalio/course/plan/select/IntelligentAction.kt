/*
 * Sealed set of screen actions, so an exhaustive when must cover all five; only BuyCourse carries
 * data.
 */
package com.ixdalio.course.plan.select

sealed interface IntelligentAction {

    data object Close : IntelligentAction

    data object GetCourseCategory : IntelligentAction

    data object GetCourseList : IntelligentAction

    data object HideDialog : IntelligentAction

    data class BuyCourse(val courseId: String, val duplicate: Boolean) : IntelligentAction

}
