/*
 * A sealed set of user intents for a plan's course list, so a when over it can cover every case.
 * Only BuyCourse and ShowIntelligentSelectionDialog carry data.
 */
package com.ixdalio.course.plan.info

import com.ixdalio.app.service.course.model.ResultDialog

sealed interface PlanCourseAction {
    data object RefreshCourseList : PlanCourseAction
    data class BuyCourse(val courseId: String, val duplicate: Boolean) : PlanCourseAction
    data object BuyPlan : PlanCourseAction
    data object HideDialog : PlanCourseAction
    data object GetFilterInfo : PlanCourseAction
    data class ShowIntelligentSelectionDialog(val dialog: ResultDialog) : PlanCourseAction
}
