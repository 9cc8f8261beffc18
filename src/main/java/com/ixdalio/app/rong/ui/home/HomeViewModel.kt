/*
 * Loads the home list from HomeService and exposes the result as a HomeUiState flow that starts at
 * Loading. Sending HomeAction.GetListData to dispatch starts a fetch in the screen model's
 * coroutine scope, and a later fetch does not reset the state to Loading first.
 */
package com.ixdalio.app.rong.ui.home

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.home.HomeService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeViewModel : ScreenModel {
    private val homeService = HomeService()

    private val _listUiState = MutableStateFlow<HomeUiState>(HomeUiState.Loading)
    val listUiState = _listUiState.asStateFlow()
    fun dispatch(action: HomeAction){
        when(action){
            HomeAction.GetListData -> {
                screenModelScope.launch {
                    getListData()
                }
            }
        }
    }

    private suspend fun getListData() {
        try {
            val list = homeService.getHomeData()
            _listUiState.emit(HomeUiState.Success(list))
        } catch (e: Exception) {
            // Any exception becomes an Error state, and a null message becomes an empty string.
            _listUiState.emit(HomeUiState.Error(e.message?:""))
        }
    }


}
