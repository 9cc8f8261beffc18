/*
 * Shows the details of one plan, chosen by planId, with a top bar that pops back. One screen model
 * loads the plan info and another loads the plan's courses and reports settle-order state. The
 * plan info state picks what is drawn: the paid or unpaid layout on success, otherwise a loading
 * or error layout. A settle state of Refresh makes the screen load the plan info again.
 */
package com.ixdalio.course.plan.info

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout
import com.ixdalio.transaction.trolley.SettleOrderUiState

class PlanInfoScreen(private val planId: String) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val model1 = rememberScreenModel { PlanInfoScreenModel() }

        val model3 = rememberScreenModel { PlanCourseScreenModel() }

        // Keyed on the model instance, so each load starts once per remembered model rather than
        // on every recomposition.
        LaunchedEffect(model1) { model1.dispatch(PlanInfoAction.GetPlanInfo(planId)) }
        LaunchedEffect(model3) { model3.loadPlanCourses(planId) }
        val settleOrderUiState by model3.settleOrderUiState.collectAsState()
        // Re-runs whenever the collected settle state changes, which lets a Refresh emitted after
        // the unpaid screen's action reload the plan.
        LaunchedEffect(settleOrderUiState) { settleOrder(model1, settleOrderUiState) }
        val planInfoUiState by model1.planInfoUiState.collectAsState()
        when (val state = planInfoUiState) {
            is PlanInfoUiState.Success -> {
                val info = state.info
                if (info.paid) {
                    // Both layouts get the same course model, so settle state raised inside them
                    // reaches the effect above.
                    PlanInfoPaidScreen(info, model3)
                } else {
                    PlanInfoUnpaidScreen(info, model3)
                }
            }

            else -> {
                Scaffold(
                    topBar = { AppTopBar({ navigator.pop() }, "计划详情") },
                ) { padding ->
                    Column(Modifier.padding(padding)) {
                        // Success is handled above, so any state other than Loading or Error
                        // leaves the column empty.
                        when (state) {
                            PlanInfoUiState.Loading -> LoadingLayout()
                            is PlanInfoUiState.Error -> EmptyLayout(message = state.message)
                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    /**
     * Success is handled by the unpaid screen (it opens the settle screen). Refresh means the plan
     * was settled without an order to pay, so the plan is loaded again and shows as paid.
     */
    private fun settleOrder(model: PlanInfoScreenModel, state: SettleOrderUiState) {
        if (state == SettleOrderUiState.Refresh) {
            model.dispatch(PlanInfoAction.GetPlanInfo(planId))
        }
    }
}
