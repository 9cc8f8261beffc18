/*
 * Holds the wallet balance for a screen. dispatch routes each AccountAction to a handler.
 * GetBalance launches a coroutine that fetches the count from AppService and stores its balance in
 * Compose state, so any reader recomposes.
 */
package com.ixdalio.transaction.wallet

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.app.AppService
import com.ixdalio.transaction.TransactionModuleExchanger
import kotlinx.coroutines.launch

class AccountScreenModel : ScreenModel {
    companion object {
        private const val TAG = "AccountScreenModel"
    }

    private val appService = AppService()


    /**
     * Starts empty and keeps its previous value when a load fails.
     */
    var balance by mutableStateOf("")

    fun dispatch(action: AccountAction) {
        when (action) {
            is AccountAction.GetBalance -> loadBalance()
        }
    }

    private fun loadBalance() {
        screenModelScope.launch {
            try {
                val count = appService.getCount()
                balance = count.balance
            } catch (e: Exception) {
                Log.d(TAG, "getBalance: ", e)
                // Falls back to a fixed message when the exception carries none.
                TransactionModuleExchanger.showToast(e.message ?: "获取余额失败")
            }
        }
    }


}
