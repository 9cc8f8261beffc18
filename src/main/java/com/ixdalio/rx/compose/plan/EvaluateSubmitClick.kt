/*
 * Handles the submit action for an evaluation. It checks the answers first, then saves them in a
 * coroutine, and afterwards either navigates away or shows a short toast.
 */
package com.ixdalio.rx.compose.plan

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EvaluateSubmitClick(
    private val viewModel: PlanEvaluateViewModel,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val planId: String,
    private val onNavigationClick: () -> Unit
) : Function0<Unit> {
    override operator fun invoke() {
        // While checkResult fails, nothing is saved and the user only sees the "complete all
        // questions" toast.
        if (viewModel.checkResult()) {
            // Saving suspends, so it runs in the given scope, and navigation or the failure toast
            // comes only after it resumes.
            coroutineScope.launch {
                val success = viewModel.saveEvaluation(planId)
                if (success) {
                    onNavigationClick.invoke()
                } else {
                    Toast.makeText(
                        context,
                        "保存失败",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        } else {
            Toast.makeText(
                context,
                "请完成所有问题",
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }
}

/**
 * Builds a one-off handler and runs it at once.
 */
internal fun submitEvaluation(
    viewModel: PlanEvaluateViewModel,
    coroutineScope: CoroutineScope,
    context: Context,
    planId: String,
    onNavigationClick: () -> Unit
) = EvaluateSubmitClick(viewModel, coroutineScope, context, planId, onNavigationClick).invoke()
