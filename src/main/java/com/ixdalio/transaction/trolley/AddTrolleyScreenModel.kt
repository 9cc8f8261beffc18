/*
 * Keeps the result-dialog state for adding a course to the trolley. dispatch turns each action
 * into a coroutine on screenModelScope. An add calls TrolleyService and shows the dialog that the
 * service returns. A hide resets the state to Hide. A failed add only shows a toast and leaves the
 * dialog state as it was.
 */
package com.ixdalio.transaction.trolley

import android.util.Log
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.transaction.TransactionModuleExchanger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class AddTrolleyScreenModel : ScreenModel {
    companion object {
        private const val TAG = "AddTrolleyScreenModel"
    }
    private val trolleyService = TrolleyService()
    /**
     * Starts hidden; only addToTrolley and HideResultDialog change it, and UI reads it through the
     * read-only resultDialogUiState.
     */
    private val _resultDialogUiState: MutableStateFlow<ResultDialogUiState> = MutableStateFlow(ResultDialogUiState.Hide)
    val resultDialogUiState = _resultDialogUiState.asStateFlow()

    fun dispatch(action: AddTrolleyAction) {
        when(action) {
            is AddTrolleyAction.AddToTrolley -> {
                // The coroutine runs in screenModelScope, so it is cancelled when the screen model
                // is disposed.
                screenModelScope.launch {
                    addToTrolley(action.planId, action.courseId)
                }
            }
            AddTrolleyAction.HideResultDialog -> {
                screenModelScope.launch {
                    _resultDialogUiState.emit(ResultDialogUiState.Hide)
                }
            }
        }
    }

    private suspend fun addToTrolley(planId: String, courseId: String) {
        try {
            val resultDialog = trolleyService.addToTrolley(planId, courseId)
            _resultDialogUiState.emit(ResultDialogUiState.Show(resultDialog))
        }catch (exp: Exception) {
            Log.d(TAG, "addToTrolley: ", exp)
            TransactionModuleExchanger.showToast(exp.message ?: "加入购物车失败")
        }
    }
}
