/*
 * Suspends while the view model loads evaluation info for planId.
 */
package com.ixdalio.rx.compose.plan

internal suspend fun loadEvaluation(viewModel: PlanEvaluateViewModel, planId: String) {
    viewModel.loadEvaluationInfo(planId)
}
