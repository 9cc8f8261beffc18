package com.ixdalio.course.plan.info

/**
 * Intents of the plan info screen.
 */
sealed interface PlanInfoAction {
    data class GetPlanInfo(val id: String) : PlanInfoAction
}
