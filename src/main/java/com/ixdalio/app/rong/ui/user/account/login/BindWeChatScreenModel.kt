/*
 * Binds or unbinds a WeChat identity to an account using the typed credentials, and reports
 * progress through two state flows. The UI sends actions to dispatch. Bind and unbind first check
 * the inputs, raising dialog state when a field is empty. Otherwise they start a coroutine in
 * screenModelScope that emits Loading, then Success or Error.
 */
package com.ixdalio.app.rong.ui.user.account.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.rong.AppApplication
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.app.service.user.UserService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BindWeChatScreenModel : ScreenModel {
    private val userService = UserService()

    /**
     * Sent unchanged with every bind request and never checked here, so callers set it before
     * dispatching BindWeChat.
     */
    var openId: String = ""

    /**
     * Bind and unbind both write to this flow, so the state alone does not tell which of them
     * finished; nothing here returns it to Idle.
     */
    private val _bindUiState = MutableStateFlow<LoginUiState>(LoginUiState.Idle)
    val bindUiState = _bindUiState.asStateFlow()

    /**
     * Kept apart from bindUiState so a validation message opens a dialog without changing the
     * request state.
     */
    private val _bindDialogUiState = MutableStateFlow<BindDialogUiState>(BindDialogUiState.Hide)
    val bindDialogUiState = _bindDialogUiState.asStateFlow()

    var inputUsername by mutableStateOf("")
    var inputPassword by mutableStateOf("")

    fun dispatch(action: BindWeChatAction) {
        when (action) {
            BindWeChatAction.BindWeChat -> bindWeChat()
            is BindWeChatAction.ShowDialog -> {
                screenModelScope.launch {
                    _bindDialogUiState.emit(BindDialogUiState.ShowError(action.message))
                }
            }

            BindWeChatAction.HideDialog -> {
                screenModelScope.launch {
                    _bindDialogUiState.emit(BindDialogUiState.Hide)
                }
            }

            BindWeChatAction.UnbindWeChat -> unbindWeChat()
        }
    }

    /**
     * The defaults read the Compose fields at call time. For example, username "a" with an empty
     * password only shows the dialog: no request is sent and bindUiState stays as it was.
     */
    private fun bindWeChat(username: String = inputUsername, password: String = inputPassword) {
        if (username.isEmpty() || password.isEmpty()) {
            dispatch(
                BindWeChatAction.ShowDialog(
                    "账号或密码不能为空"
                )
            )
            return
        }
        screenModelScope.launch {
            _bindUiState.emit(LoginUiState.Loading)
            try {
                val resp = userService.bindWeChat(
                    openId = openId,
                    username = username,
                    password = password
                )
                // The token is stored before Success is emitted. A failure leaves the stored token
                // as it was, so a signed-in user who binds from account security stays signed in.
                with(AppServiceInfo) { AppApplication.instance.updateToken(resp.token) }
                _bindUiState.emit(LoginUiState.Success)
            } catch (e: Exception) {
                // A null exception message falls back to a fixed text.
                _bindUiState.emit(LoginUiState.Error(e.message ?: "登录失败"))
            }
        }
    }

    /**
     * Only the password is checked, so an empty username is still passed to the service.
     */
    private fun unbindWeChat(username: String = inputUsername, password: String = inputPassword) {
        if (password.isEmpty()) {
            dispatch(
                BindWeChatAction.ShowDialog(
                    "密码不能为空"
                )
            )
            return
        }
        screenModelScope.launch {
            _bindUiState.emit(LoginUiState.Loading)
            try {
                userService.unbindWeChat(
                    username = username,
                    password = password
                )
                _bindUiState.emit(LoginUiState.Success)
            } catch (e: Exception) {
                _bindUiState.emit(LoginUiState.Error(e.message ?: "解绑失败"))
            }
        }
    }
}
