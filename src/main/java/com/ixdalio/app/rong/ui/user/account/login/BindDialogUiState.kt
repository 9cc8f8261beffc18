package com.ixdalio.app.rong.ui.user.account.login

/**
 * 绑定页面的对话框状态
 */
sealed interface BindDialogUiState {
    data object Hide : BindDialogUiState

    data class ShowError(val message: String) : BindDialogUiState
}
