/*
 * Builds a refresh request from a RefreshAction's data, sends it through HomeService, and
 * publishes the result as RefreshUiState, starting at Default. Each dispatch launches its own
 * coroutine, so overlapping refreshes can finish in any order.
 */
package com.ixdalio.app.rong.ui.home

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.home.HomeService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class RefreshViewModel : ScreenModel {
    private val _refreshUiState = MutableStateFlow<RefreshUiState>(RefreshUiState.Default)
    val uiState = _refreshUiState.asStateFlow()

    private val homeService = HomeService()

    fun dispatch(action: RefreshAction) {
        when (action) {
            is RefreshAction.Refresh -> {
                screenModelScope.launch {
                    try {
                        // If data is null, the URL is empty and the body is the JSON literal null.
                        val url = action.data?.url ?: ""
                        val requestBody = Json.encodeToString(action.data)
                        val list = homeService.refreshData(url, requestBody)
                        _refreshUiState.emit(RefreshUiState.Success(list))
                    } catch (e: Exception) {
                        // Failures, including serialization errors, become Error with the
                        // exception message or an empty string.
                        _refreshUiState.emit(RefreshUiState.Error(e.message ?: ""))
                    }
                }
            }
        }
    }
}
