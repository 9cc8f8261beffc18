/*
 * Payment request state: idle, loading, success, an error message, or ready with channel data, a
 * string for WeChat Pay and Alipay and a PayInfo for UnionPay.
 */
package com.ixdalio.transaction.trolley

import com.ixdalio.app.service.transaction.model.PayInfo

sealed interface PayInfoUiState {
    data object Idle : PayInfoUiState
    data object Loading : PayInfoUiState
    data object Success : PayInfoUiState
    data class WeChatPay(val payInfo : String): PayInfoUiState
    data class AliPay(val payInfo : String): PayInfoUiState
    data class UnionPay(val payInfo : PayInfo): PayInfoUiState
    data class Error(val message: String) : PayInfoUiState
}
