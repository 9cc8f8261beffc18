/*
 * Runs a login screen's logic: the UI sends LoginAction values to dispatch, which routes them to
 * password login, WeChat login, puzzle verification or dialog changes. Login progress goes out on
 * loginUiState and overlays on loginDialogUiState, two separate StateFlows the screen collects.
 * Password login reads the Compose-backed input fields when it is called, and its response may
 * call for a puzzle or face check. After a correct puzzle answer, login runs again with the same
 * inputs. Failed login, WeChat login, puzzle fetch and face fetch each call updateToken("").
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
import com.ixdalio.app.service.user.model.VerificationType
import com.ixdalio.app.service.verification.VerificationService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class LoginScreenModel : ScreenModel {

    private val userService = UserService()
    private val verificationService = VerificationService()

    /**
     * Carries login progress (Idle, Loading, Success, Error, BindWeChat, FaceVerification); it is
     * separate from the dialog flow, so a dialog can show while progress stays unchanged.
     */
    private val _loginUiState = MutableStateFlow<LoginUiState>(LoginUiState.Idle)
    val loginUiState = _loginUiState.asStateFlow()

    private val _loginDialogUiState = MutableStateFlow<LoginDialogUiState>(LoginDialogUiState.Hide)
    val loginDialogUiState = _loginDialogUiState.asStateFlow()

    /**
     * These three fields are Compose state bound to the form; login takes them as default
     * arguments, so it always uses the values current at call time.
     */
    var inputUsername by mutableStateOf("")
    var inputPassword by mutableStateOf("")
    var needTransformPassword by mutableStateOf(true)

    fun dispatch(action: LoginAction) {
        when (action) {
            LoginAction.Login -> login()
            is LoginAction.Verification -> puzzleVerification(action.puzzleX)
            is LoginAction.WeChatLogin -> weChatLogin(action.code)
            is LoginAction.ShowDialog -> {
                screenModelScope.launch {
                    _loginDialogUiState.emit(
                        LoginDialogUiState.ShowError(action.message)
                    )
                }
            }
            is LoginAction.ShowProtocolDialog -> {
                screenModelScope.launch {
                    _loginDialogUiState.emit(
                        LoginDialogUiState.Protocol(action.target)
                    )
                }
            }
            LoginAction.HideDialog -> {
                screenModelScope.launch {
                    _loginDialogUiState.emit(
                        LoginDialogUiState.Hide
                    )
                }
            }
            // Resets both flows together; the retry wait in puzzleVerification depends on this to
            // leave the Error state.
            LoginAction.Idle -> {
                screenModelScope.launch {
                    _loginUiState.emit(LoginUiState.Idle)
                    _loginDialogUiState.emit(LoginDialogUiState.Hide)
                }
            }
        }
    }

    private fun login(
        username: String = inputUsername,
        password: String = inputPassword,
        md5: Boolean = needTransformPassword
    ) {
        // An empty field only opens the error dialog; loginUiState stays as it is and no request
        // is made.
        if (username.isEmpty() || password.isEmpty()) {
            dispatch(LoginAction.ShowDialog("账号或密码不能为空"))
            return
        }
        screenModelScope.launch {
            _loginUiState.emit(LoginUiState.Loading)
            try {
                val resp = userService.login(password, username, md5)
                // The token is stored before verificationType is checked, so it is already set
                // when the puzzle or face calls below run.
                with(AppServiceInfo) { AppApplication.instance.updateToken(resp.token) }
                // A null type means no extra check is required; Puzzle first fetches a puzzle with
                // no answer, and Face requests the face data.
                when (resp.verificationType) {
                    null -> _loginUiState.emit(LoginUiState.Success)
                    VerificationType.Puzzle -> puzzleVerification()
                    VerificationType.Face -> faceVerification()
                }
            } catch (e: Exception) {
                _loginUiState.emit(LoginUiState.Error(e.message ?: "登录失败"))
                with(AppServiceInfo) { AppApplication.instance.updateToken("") }
            }
        }
    }

    private fun weChatLogin(code: String) {
        screenModelScope.launch {
            _loginUiState.emit(LoginUiState.Loading)
            try {
                val resp = userService.weChatLogin(code)
                // When the account is not bound, resp.data goes to the UI inside BindWeChat
                // instead of being stored as the token; when bound, the same field is the token.
                if (!resp.bind) {
                    _loginUiState.emit(LoginUiState.BindWeChat(resp.data))
                    return@launch
                }
                with(AppServiceInfo) { AppApplication.instance.updateToken(resp.data) }
                _loginUiState.emit(LoginUiState.Success)
            } catch (e: Exception) {
                _loginUiState.emit(LoginUiState.Error(e.message ?: "登录失败"))
                with(AppServiceInfo) { AppApplication.instance.updateToken("") }
            }
        }
    }

    private fun puzzleVerification(puzzleX: Float? = null) {
        screenModelScope.launch {
            _loginUiState.emit(LoginUiState.Loading)
            // A non-null puzzleX is the user's answer to submit; null means a new puzzle must be
            // fetched and shown.
            if (puzzleX != null) {
                // verification
                try {
                    // On success, login() runs again with the current inputs and default md5 flag,
                    // which sets Loading and repeats the whole check of the response.
                    verificationService.verification(puzzleX)
                    // re-login
                    login()
                } catch (e: Exception) {
                    _loginUiState.emit(LoginUiState.Error(e.message ?: "验证失败"))
                    // A wrong puzzle answer shows the error and then fetches a fresh puzzle, once
                    // the screen has shown the error and gone back to Idle (which also hides the
                    // dialog). If that fetch fails, the token is cleared.
                    _loginUiState.first { it !is LoginUiState.Error }
                    puzzleVerification()
                }
            } else {
                // get puzzle data
                try {
                    val info = verificationService.getPuzzleVerification()
                    // The puzzle appears as a dialog while loginUiState stays Loading; the answer
                    // comes back through LoginAction.Verification.
                    _loginDialogUiState.emit(LoginDialogUiState.Puzzle(info))
                } catch (e: Exception) {
                    _loginUiState.emit(LoginUiState.Error(e.message ?: "认证失败"))
                    with(AppServiceInfo) { AppApplication.instance.updateToken("") }
                }
            }

        }
    }

    private fun faceVerification() {
        screenModelScope.launch {
            _loginUiState.emit(LoginUiState.Loading)
            try {
                // The returned string goes to the UI inside FaceVerification; this model does not
                // handle the result of that step.
                val str = verificationService.getFaceVerification()
                _loginUiState.emit(LoginUiState.FaceVerification(str))
            } catch (e: Exception) {
                _loginUiState.emit(LoginUiState.Error(e.message ?: "认证失败"))
                with(AppServiceInfo) { AppApplication.instance.updateToken("") }
            }
        }
    }

}
