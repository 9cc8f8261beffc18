package com.ixdalio.transaction.invoice.info

/**
 * 发票信息界面状态接口
 */
sealed interface InvoiceInfoUiState {
    
    /**
     * 成功状态
     */
    data object Success : InvoiceInfoUiState
    
    /**
     * 完成状态
     */
    data object Completed : InvoiceInfoUiState
    
    /**
     * 错误状态
     */
    data class Error(val message: String) : InvoiceInfoUiState
    
    /**
     * 加载状态
     */
    data object Loading : InvoiceInfoUiState
}
