/*
 * Loads app configuration from AppService and exposes a dialog state for the UI. dispatch turns
 * each AppConfigAction into a coroutine in viewModelScope, so that work is cancelled when the
 * ViewModel is cleared. Fetch failures are only logged, which leaves earlier state in place.
 */
package com.ixdalio.app.rong.ui.app

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixdalio.app.service.app.AppService
import com.ixdalio.app.service.app.model.RegularConfig
import com.ixdalio.app.service.app.model.UrlConfig
import com.ixdalio.course.info.ResultDialogUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AppConfigViewModel : ViewModel() {

    private val appService: AppService = AppService()

    /**
     * 核心参数
     */
    var regularConfig: RegularConfig? = null
    /**
     * Both stay null until a GetAppConfig fetch succeeds, and a failed fetch keeps the previous
     * values.
     */
    var urlConfig: UrlConfig? = null

    /**
     * 通用弹窗
     */
    private val _dialogUiState = MutableStateFlow<ResultDialogUiState>(ResultDialogUiState.Hide)
    val dialogUiState = _dialogUiState.asStateFlow()

    /**
     * Calls return at once, and repeated actions each launch a new coroutine that may run at the
     * same time as earlier ones.
     */
    fun dispatch(action: AppConfigAction) {
        when (action) {
            AppConfigAction.GetAppConfig -> viewModelScope.launch {
                getAppConfig()
            }

            AppConfigAction.CheckDialog -> viewModelScope.launch {
                checkDialog()
            }

            AppConfigAction.HideDialog -> viewModelScope.launch {
                _dialogUiState.emit(ResultDialogUiState.Hide)
            }
        }
    }

    private suspend fun getAppConfig() {
        try {
            val config = appService.getConfig()
            this.regularConfig = config.regularConfig
            this.urlConfig = config.urlConfig
        } catch (e: Exception) {
            // Errors stop here, so callers see only null or stale config.
            Log.d(TAG, "getAppConfig: ${e.message}", e)
        }
    }

    private suspend fun checkDialog() {
        try {
            // A null dialog returns early and leaves the current state untouched.
            val dialog = appService.checkDialog() ?: return
            _dialogUiState.emit(ResultDialogUiState.Show(dialog))
        } catch (e: Exception) {
            Log.d(TAG, "checkDialog: ${e.message}", e)
        }
    }

    companion object {
        private const val TAG = "AppConfigViewModel"
    }
}
