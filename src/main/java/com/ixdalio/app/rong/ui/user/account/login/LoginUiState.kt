package com.ixdalio.app.rong.ui.user.account.login

/**
 * State of the login (and WeChat bind) flow.
 */
sealed interface LoginUiState {
    data object Idle : LoginUiState

    data object Loading : LoginUiState

    data object Success : LoginUiState

    data class Error(val message: String) : LoginUiState

    /** 微信未绑定账号：openId 交给绑定页面 */
    data class BindWeChat(val openId: String) : LoginUiState

    /** 需要人脸认证：打开认证页面 */
    data class FaceVerification(val url: String) : LoginUiState
}
