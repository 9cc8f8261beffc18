/*
 * Keeps the state for a platform-switching screen: a loading, error or success state for the
 * platform list and one for the user info of the platform the screen shows. The UI sends actions
 * through dispatch, and each handler runs in its own coroutine in screenModelScope. Loading the
 * list starts a user-info fetch for every platform, and results land in a cache shared by all of
 * them. A successful switch reloads the list and then asks the app config to recheck its dialog.
 */
package com.ixdalio.app.rong.ui.user.platform.change

import android.util.Log
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.rong.ui.app.AppConfigAction
import com.ixdalio.app.rong.ui.app.appConfigViewModel
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.rong.ui.user.UserInfoUiState
import com.ixdalio.app.service.platform.PlatformService
import com.ixdalio.app.service.platform.model.PlatformInfo
import com.ixdalio.app.service.user.UserService
import com.ixdalio.app.service.user.model.UserInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SwitchPlatformScreenModel : ScreenModel {

    private val platformService = PlatformService()
    private val userService = UserService()

    private val _platformUiState = MutableStateFlow<PlatformUiState>(PlatformUiState.Loading)
    val platformUiState: StateFlow<PlatformUiState> = _platformUiState.asStateFlow()

    private val _userInfoUiState = MutableStateFlow<UserInfoUiState>(UserInfoUiState.Loading)
    val userInfoUiState: StateFlow<UserInfoUiState> = _userInfoUiState.asStateFlow()

    /**
     * Keyed by PlatformInfo equality and never cleared, so a platform's user info is fetched at
     * most once while the model lives. A failed fetch stores nothing, so the next request tries
     * again.
     */
    private val userInfoCache = mutableMapOf<PlatformInfo, UserInfo>()

    /**
     * The platform whose user info the screen last asked for: only its answer goes into
     * userInfoUiState, the others only fill the cache.
     */
    private var shownPlatform: PlatformInfo? = null

    override fun onDispose() {
        super.onDispose()
    }

    fun dispatch(action: PlatformAction) {
        when (action) {
            PlatformAction.GetPlatformList -> getPlatformList()
            is PlatformAction.SwitchPlatform -> switchPlatform(action.platformInfo)
            is PlatformAction.GetUserInfo -> getUserInfo(action.platformInfo.also { shownPlatform = it })
        }
    }

    private fun getPlatformList() {
        screenModelScope.launch {
            try {
                _platformUiState.emit(PlatformUiState.Loading)
                val platformList = platformService.getPlatformList()
                // An empty list ends in Error and returns early, so no user info is requested.
                if (platformList.isEmpty()) {
                    _platformUiState.emit(PlatformUiState.Error("平台列表为空"))
                    return@launch
                }
                // Each getUserInfo call launches its own coroutine, so the Success below is
                // emitted without waiting for them; they fill the cache, and only the platform the
                // screen shows goes into userInfoUiState.
                platformList.forEach {
                    getUserInfo(it)
                }
                _platformUiState.emit(PlatformUiState.Success(platformList))
            } catch (e: Exception) {
                Log.d(TAG, "getPlatformList: ", e)
                _platformUiState.emit(PlatformUiState.Error(e.message ?: "平台列表获取失败"))
            }
        }
    }

    private fun switchPlatform(platformInfo: PlatformInfo) {
        screenModelScope.launch {
            try {
                platformService.switchPlatform(platformInfo)
                toastViewModel.show("切换成功")
                // This starts another coroutine and does not wait for it, so CheckDialog is sent
                // while the list is still reloading.
                getPlatformList()
                // 切换平台后重新检查弹窗
                appConfigViewModel.dispatch(AppConfigAction.CheckDialog)
            } catch (e: Exception) {
                Log.d(TAG, "switchPlatform: ", e)
                // A failed switch replaces the platform state with Error, even if a list was on
                // screen.
                _platformUiState.emit(PlatformUiState.Error(e.message ?: "切换平台失败"))
            }
        }
    }

    private fun getUserInfo(platformInfo: PlatformInfo) {
        screenModelScope.launch {
            // On a cache hit the stored value is emitted, or nothing is done if this platform is
            // not the one shown.
            var userInfo = userInfoCache[platformInfo]
            if (userInfo != null) {
                if (platformInfo == shownPlatform) _userInfoUiState.emit(UserInfoUiState.Success(userInfo))
                return@launch
            }
            try {
                // User info carried on the PlatformInfo is used first; the service is called by id
                // only when it is null.
                userInfo = platformInfo.userInfo ?: userService.getUserInfo(platformInfo.id)
                userInfoCache[platformInfo] = userInfo
                if (platformInfo == shownPlatform) _userInfoUiState.emit(UserInfoUiState.Success(userInfo))
            } catch (e: Exception) {
                Log.d(TAG, "getUserInfo: " + e.message, e)
                // On failure only a toast appears, and userInfoUiState keeps its last value, which
                // is Loading before the first success.
                toastViewModel.show(e.message ?: "获取用户信息失败")
            }
        }
    }

    companion object {
        private const val TAG = "SwitchPlatformScreenModel"
    }
}
