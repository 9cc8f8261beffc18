package com.ixdalio.app.rong.ui.user

import com.ixdalio.app.service.user.model.UserInfo

/**
 * States of loading user info: loading, the loaded UserInfo, or an error message.
 */
sealed interface UserInfoUiState {
    data class Success(val userInfo: UserInfo) : UserInfoUiState

    data object Loading : UserInfoUiState

    data class Error(val message: String) : UserInfoUiState
}
