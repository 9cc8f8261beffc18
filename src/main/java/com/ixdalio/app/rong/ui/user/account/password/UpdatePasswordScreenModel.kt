/*
 * Holds the change-password form's input and rule state and runs its two network calls through
 * UserService. The screen writes the three inputs directly and sends actions through dispatch.
 * Each call runs in screenModelScope and reports through one state flow: first Loading, then Idle
 * or Success, or Error with the exception's message or a fixed fallback. ResetState returns the
 * flow to Idle after an error has been shown.
 */
package com.ixdalio.app.rong.ui.user.account.password

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.service.app.model.RegularConfigItem
import com.ixdalio.app.service.user.UserService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class UpdatePasswordScreenModel : ScreenModel {

    companion object {
        private const val TAG = "UpdatePasswordScreenModel"
    }

    private val userService = UserService()

    private val _updatePasswordUiState = MutableStateFlow<UpdatePasswordUiState>(UpdatePasswordUiState.Idle)
    val updatePasswordUiState: StateFlow<UpdatePasswordUiState> = _updatePasswordUiState.asStateFlow()

    /**
     * These are Compose state, so the screen's fields recompose when onValueChange writes them;
     * updatePassword reads them at the moment its coroutine runs.
     */
    var inputOldPassword by mutableStateOf("")
    var inputNewPassword by mutableStateOf("")
    var inputConfirmPassword by mutableStateOf("")

    /**
     * These stay null and empty until passwordConfig succeeds.
     */
    var passwordRegular by mutableStateOf<RegularConfigItem?>(null)
    var passwordTip by mutableStateOf("")

    override fun onDispose() {
        super.onDispose()
    }


    fun dispatch(action: UpdatePasswordAction) {
        when (action) {
            UpdatePasswordAction.UpdatePassword -> updatePassword()
            UpdatePasswordAction.PasswordConfig -> passwordConfig()
            UpdatePasswordAction.ResetState -> screenModelScope.launch {
                _updatePasswordUiState.emit(UpdatePasswordUiState.Idle)
            }
        }
    }

    /**
     * Passes the new password first and the old one second. The success toast is shown here,
     * before Success is emitted and the screen signs out.
     */
    private fun updatePassword() {
        screenModelScope.launch {
            try {
                _updatePasswordUiState.emit(UpdatePasswordUiState.Loading)
                userService.updatePassword(inputNewPassword, inputOldPassword)
                toastViewModel.show("修改密码成功")
                _updatePasswordUiState.emit(UpdatePasswordUiState.Success)
            } catch (e: Exception) {
                Log.d(TAG, "updatePassword: ", e)
                _updatePasswordUiState.emit(UpdatePasswordUiState.Error(e.message ?: "修改密码失败"))
            }

        }
    }

    /**
     * On failure, the rule and tip keep their previous values.
     */
    private fun passwordConfig() {
        screenModelScope.launch {
            try {
                _updatePasswordUiState.emit(UpdatePasswordUiState.Loading)
                val resp = userService.passwordConfig()

                passwordRegular = resp.regular
                passwordTip = resp.tip

                _updatePasswordUiState.emit(UpdatePasswordUiState.Idle)
            } catch (e: Exception) {
                Log.d(TAG, "passwordConfig: ", e)
                _updatePasswordUiState.emit(
                    UpdatePasswordUiState.Error(
                        e.message ?: "获取修改密码页面配置项失败"
                    )
                )
            }

        }
    }


}
