/*
 * A two-state signal for the plan course list with no payload; callers switch between Refresh and
 * Idle.
 */
package com.ixdalio.course.plan.info

sealed interface PlanCourseListUiState {

    data object Refresh : PlanCourseListUiState

    data object Idle : PlanCourseListUiState
}
