/*
 * Runs a wallet recharge from a card number and password that the UI writes into two Compose state
 * fields. dispatch routes the only action to recharge. recharge launches a coroutine in the screen
 * model scope, checks the inputs and calls the wallet service. It reports the result by toast and
 * through actionUiState, which goes from Idle to Loading to Success, or back to Idle on any
 * exception.
 */
package com.ixdalio.transaction.wallet

import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.ixdalio.app.service.transaction.WalletService
import com.ixdalio.transaction.TransactionModuleExchanger

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RechargeScreenModel :ScreenModel{
    private val walletService = WalletService()
    var inputNumber by mutableStateOf("")
    var inputPassword by mutableStateOf("")
    private val _actionUiState = MutableStateFlow<ActionUiState>(ActionUiState.Idle)
    val actionUiState: StateFlow<ActionUiState> = _actionUiState.asStateFlow()

    fun dispatch(action: RechargeAction) {
        when (action) {
            is RechargeAction.Recharge -> {
                recharge()
            }
        }
    }
    private fun recharge() {
        screenModelScope.launch {
            try {
                // This check runs before Loading is emitted, so an empty field only shows a toast
                // and leaves the state as it was.
                if (inputNumber.isEmpty() || inputPassword.isEmpty()) {
                    TransactionModuleExchanger.showToast("请输入充值卡号和密码")
                    return@launch
                }
                _actionUiState.emit(ActionUiState.Loading)
                walletService.recharge(inputNumber,inputPassword)
                TransactionModuleExchanger.showToast("充值成功")
                _actionUiState.emit(ActionUiState.Success)
            } catch (e: Exception) {
                Log.d(TAG, "recharge: ",e)
                TransactionModuleExchanger.showToast(e.message?:"充值失败")
                // Resetting to Idle keeps the state from staying at Loading after a failure; the
                // toast shows the exception's message, or the generic failure text when it has
                // none.
                _actionUiState.emit(ActionUiState.Idle)
            }
        }
    }
    companion object{
        private const val TAG = "RechargeScreenModel"
    }
}
