/*
 * Loads one plan's info for the plan info screen and publishes it as a read-only StateFlow. The
 * screen sends PlanInfoAction values to dispatch, which starts a coroutine that calls PlanService
 * and emits Success or Error.
 */
package com.ixdalio.course.plan.info

import android.util.Log
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.course.PlanService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PlanInfoScreenModel : ScreenModel {

    companion object {
        private const val TAG = "PlanInfoScreenModel"
    }

    /**
     * Each screen model creates its own PlanService instance.
     */
    private val planService = PlanService()

    override fun onDispose() {
        super.onDispose()
    }

    /**
     * Starts at Loading, so collectors see a loading state before the first dispatch completes.
     */
    private val _planInfoUiState = MutableStateFlow<PlanInfoUiState>(PlanInfoUiState.Loading)

    val planInfoUiState = _planInfoUiState.asStateFlow()

    fun dispatch(action: PlanInfoAction) {
        when(action) {
            is PlanInfoAction.GetPlanInfo -> {
                getPlanInfo(action.id)
            }
        }
    }

    private fun getPlanInfo(planId: String) {
        // screenModelScope is cancelled when the model is disposed, so an in-flight request stops
        // with it.
        screenModelScope.launch{
            try {
                var planInfo = planService.getPlanInfo(planId)
                _planInfoUiState.emit(
                    PlanInfoUiState.Success(planInfo)
                )
            } catch (ex: Exception) {
                Log.d(TAG, "getPlanInfo: ", ex)
                // Any exception from the service becomes Error. A null exception message falls
                // back to a fixed Chinese text.
                _planInfoUiState.emit(
                    PlanInfoUiState.Error(
                        ex.message?.let {
                            it
                        } ?: "培训计划获取失败"
                    )
                )
            }
        }
    }
}
