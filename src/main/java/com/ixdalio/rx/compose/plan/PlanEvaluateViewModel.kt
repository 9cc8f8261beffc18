/*
 * Holds the plan evaluation screen's state as Compose state: the page state, the loaded evaluation
 * info and its name. loadEvaluationInfo fetches the info through ApiPlan and sets the page state
 * from the outcome. saveEvaluation and checkResult both use the stored info, so each returns false
 * while no info is loaded.
 */
package com.ixdalio.rx.compose.plan

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.ixdalio.planmodulekotlin.network.ApiPlan
import com.ixdalio.planmodulekotlin.network.EvaluateInfoModel
import com.ixdalio.rx.compose.layout.RXPageState

public class PlanEvaluateViewModel : ViewModel() {
    private val apiPlan: ApiPlan = ApiPlan()

    public var pageState: RXPageState by mutableStateOf(RXPageState.Loading)

    public var evaluationInfo: EvaluateInfoModel? by mutableStateOf(null)

    public var evaluationName: String by mutableStateOf("")

    public suspend fun loadEvaluationInfo(planId: String) {
        try {
            val response = this.apiPlan.evaluationInfo(planId)
            this.evaluationInfo = response.data
            this.evaluationName = this.evaluationInfo?.evaluationName ?: ""
            // A response without data shows the empty state with the response message, and any
            // data marks the page complete.
            this.pageState = if (this.evaluationInfo == null) RXPageState.Empty(response.message) else RXPageState.Complete
        } catch (e: Exception) {
            e.printStackTrace()
            this.pageState = RXPageState.Error(e.message ?: "")
        }
    }

    public suspend fun saveEvaluation(planId: String): Boolean =
        this.evaluationInfo?.run {
            try {
                // Success means a returned status of 0, and a thrown exception counts as failure.
                this@PlanEvaluateViewModel.apiPlan.saveEvaluation(planId, this.list).status == 0
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }

        } ?: false


    // True only when every question of every category has an answer
    public fun checkResult(): Boolean {
        return this.evaluationInfo?.list?.let {
            it.forEach {
                it.list.forEach {
                    if (it.result.isEmpty()) {
                        return false
                    }
                }

            }
            // Reached when no answer is empty, which includes a list with no categories.
            true
        } ?: false
    }
}
