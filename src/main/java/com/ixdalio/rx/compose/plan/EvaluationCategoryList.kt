/*
 * Supplies the category list of the view model's loaded evaluation, or null when none is loaded.
 */
package com.ixdalio.rx.compose.plan

import com.ixdalio.planmodulekotlin.network.EvaluateQuestionCategoryModel

internal class EvaluationCategoryList(private val viewModel: PlanEvaluateViewModel) :
    Function0<List<EvaluateQuestionCategoryModel>?> {
    override operator fun invoke() = viewModel.evaluationInfo?.list
}
