/*
 * Turns TrolleyAction values into TrolleyService calls and exposes the results as two state flows.
 * Each call to dispatch launches a coroutine in screenModelScope, so the work ends when the model
 * is cleared. The list flow starts at Loading and is replaced by Success or Error. The settle flow
 * starts at Idle and only ever moves to Success. Removal and settle failures reach the user only
 * as toasts, never through a flow.
 */
package com.ixdalio.transaction.trolley

import android.util.Log

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.transaction.TransactionModuleExchanger

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TrolleyScreenModel : ScreenModel {

    companion object {
        private const val TAG = "CourseScreenModel"
    }

    private val trolleyService = TrolleyService()

    private val _trolleyListUiState = MutableStateFlow<TrolleyListUiState>(
        TrolleyListUiState.Loading
    )
    /**
     * Read-only view for the screen; only this class can emit new states.
     */
    val trolleyListUiState: StateFlow<TrolleyListUiState> = _trolleyListUiState.asStateFlow()

    private val _settleOrderUiState = MutableStateFlow<SettleOrderUiState>(
        SettleOrderUiState.Idle
    )
    val settleOrderUiState: StateFlow<SettleOrderUiState> = _settleOrderUiState.asStateFlow()

    fun dispatch(action: TrolleyAction) {
        when (action) {
            TrolleyAction.GetTrolleyList -> getTrolleyList()
            is TrolleyAction.RemoveCourse -> removeCourse(action.planId, action.courseId)
            is TrolleyAction.GetSettleOrder -> getSettleOrder(action.planId, action.courseIds)
        }
    }

    private fun getTrolleyList() {
        screenModelScope.launch {
            try {
                val list = trolleyService.trolleyList()
                // A successful load replaces whatever state came before, including an earlier
                // Error.
                _trolleyListUiState.emit(TrolleyListUiState.Success(list))
            } catch (e: Exception) {
                Log.d(TAG, "getTrolleyList: ", e)
                // If the exception has no message, a fixed fallback text is shown instead.
                _trolleyListUiState.emit(
                    TrolleyListUiState.Error(e.message ?: "\u8d2d\u7269\u8f66\u5217\u8868\u83b7\u53d6\u5931\u8d25")
                )
            }
        }

    }

    private fun removeCourse(planId: String, courseId: String) {
        screenModelScope.launch {
            try {
                trolleyService.removeFromTrolley(planId, courseId)
                TransactionModuleExchanger.showToast("\u79fb\u9664\u8bfe\u7a0b\u6210\u529f")
                // A successful removal triggers a reload in a separate coroutine, so the list flow
                // may update after the toast appears.
                getTrolleyList()
            } catch (e: Exception) {
                Log.d(TAG, "removeCourse: ", e)
                TransactionModuleExchanger.showToast(e.message ?: "\u79fb\u9664\u8bfe\u7a0b\u5931\u8d25")
            }
        }
    }

    private fun getSettleOrder(planId: String, courseIds: List<String>) {
        screenModelScope.launch {
            val errorMessage = "\u8d2d\u7269\u8f66\u7ed3\u7b97\u8ba2\u5355\u83b7\u53d6\u5931\u8d25"
            try {
                val order = trolleyService.trolleySettle(planId, courseIds)
                // A null or empty order counts as a failure: a toast is shown and the settle flow
                // keeps its previous value.
                if (order.isNullOrEmpty()) {
                    TransactionModuleExchanger.showToast(errorMessage)
                    return@launch
                }
                _settleOrderUiState.emit(SettleOrderUiState.Success(order))
            } catch (e: Exception) {
                Log.d(TAG, "getSettleOrder: ", e)
                TransactionModuleExchanger.showToast(e.message ?: errorMessage)
            }
        }
    }
}
