/*
 * Holds the user's profile state for the UI and reacts to user actions. dispatch routes each
 * UserAction: InitUserInfo reads the token-derived sign-in flow once and, when signed in, fetches
 * the user info, stores it through LocalUserInfo and publishes Success. OnLogout calls
 * updateTokenPluginConfig and resets the state to Loading. All of this work runs on a MainScope
 * owned by the top-level userScreenModel instance.
 */
package com.ixdalio.app.rong.ui.user

import android.util.Log
import cafe.adriel.voyager.core.model.ScreenModel
import com.ixdalio.app.rong.AppApplication
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.app.service.updateTokenPluginConfig
import com.ixdalio.app.service.user.UserService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class UserScreenModel : ScreenModel {
    companion object {
        private const val TAG = "UserScreenModel"
    }

    init {
        Log.w(TAG, "UserScreenModel: init $this")
    }


    private val userService = UserService()

    // The one shared instance belongs to no screen: Voyager's screenModelScope would tie it to the
    // screen model made last and cancel its work when that screen closes (after binding, say).
    private val screenModelScope = MainScope()

    private val _userInfoUiState = MutableStateFlow<UserInfoUiState>(UserInfoUiState.Loading)
    val userInfoUiState: StateFlow<UserInfoUiState> = _userInfoUiState.asStateFlow()
    /**
     * Maps the token flow to a sign-in flag that is true whenever the token is non-empty.
     */
    private val isSignIn = with(AppServiceInfo) { AppApplication.instance.getToken() }
        .map {
            it.isNotEmpty()
        }

    fun isSignIn():Flow<Boolean>{
        return isSignIn
    }

    fun dispatch(action: UserAction) {
        when (action) {
            is UserAction.InitUserInfo -> {
                initUserInfo(action.from)
            }

           UserAction.OnLogout -> {
                screenModelScope.launch {
                    updateTokenPluginConfig("")
                    _userInfoUiState.emit(UserInfoUiState.Loading)
                }
            }
        }
    }

    private fun initUserInfo(from: String) {
        Log.d(TAG, "initUserInfo: from:$from")
        screenModelScope.launch {
            // take(1) reads only the current sign-in state and then ends the collection, so later
            // token changes do not trigger another fetch; when signed out, the state is left as it
            // was.
            isSignIn().take(1).collect { isSignIn ->
                if(!isSignIn) {
                    Log.d(TAG, "initUserInfo: 未登录")
                    return@collect
                }
                try {
                    val userInfo = userService.getUserInfo()
                    with(LocalUserInfo) { AppApplication.instance.updateUserInfo(userInfo) }
                    _userInfoUiState.emit(UserInfoUiState.Success(userInfo))
                } catch (e: Exception) {
                    Log.d(TAG, "initUserInfo: ${e.message}", e)
                    toastViewModel.show(e.message?:"获取用户信息失败")
                }
            }
        }
    }
}

/**
 * Top-level instance that callers share, which is why its work runs on its own scope.
 */
val userScreenModel = UserScreenModel()
