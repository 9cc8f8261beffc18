/*
 * Holds the state behind a screen for choosing a platform: a detected location with hot areas,
 * province and city lists, and the platforms for a chosen location. The screen sends
 * SelectPlatformAction values to dispatch, which launches a coroutine in screenModelScope that
 * calls PlatformService and emits Loading, Success or Error into one StateFlow per list.
 * currentLocation and currentProvince are Compose state read when a request starts, so the screen
 * must set them before asking for platforms or cities.
 */
package com.ixdalio.app.rong.ui.user.platform.select

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.rong.ui.user.platform.change.PlatformUiState
import com.ixdalio.app.service.course.model.TitleValue
import com.ixdalio.app.service.platform.PlatformService
import com.ixdalio.app.service.platform.model.PlatformSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * source is passed unchanged with currentLocation to every platform list request.
 */
class SelectPlatformScreenModel(
    val source: PlatformSource
) : ScreenModel {
    private val platformService = PlatformService()

    private val _locationUiState: MutableStateFlow<LocationUiState> =
        MutableStateFlow(LocationUiState.Loading)
    val locationUiState: StateFlow<LocationUiState> = _locationUiState.asStateFlow()

    private val _provinceUiState: MutableStateFlow<AreaListUiState> =
        MutableStateFlow(AreaListUiState.Loading)
    val provinceUiState: StateFlow<AreaListUiState> = _provinceUiState.asStateFlow()

    private val _cityUiState: MutableStateFlow<AreaListUiState> =
        MutableStateFlow(AreaListUiState.Loading)
    val cityUiState: StateFlow<AreaListUiState> = _cityUiState.asStateFlow()

    /**
     * Input for getPlatformList, where null emits an error without any request; getLocation fills
     * it only while it is still null, so a value set by the screen is not overwritten.
     */
    var currentLocation: TitleValue? by mutableStateOf(null)

    /**
     * Input for getCityList, where null emits an error asking for a province and sends no request.
     */
    var currentProvince: TitleValue? by mutableStateOf(null)

    /**
     * Filled once by getLocation; a later load leaves a non-empty list unchanged.
     */
    var hotArea: SnapshotStateList<TitleValue> = mutableStateListOf()

    companion object {
        private const val TAG = "SelectPlatformScreenModel"
    }

    private val _platformUiState: MutableStateFlow<PlatformUiState> =
        MutableStateFlow(PlatformUiState.Loading)
    val platformUiState: StateFlow<PlatformUiState> = _platformUiState.asStateFlow()

    fun dispatch(action: SelectPlatformAction) {
        when (action) {
            SelectPlatformAction.InitLocation -> {
                // A reload happens only when either value is missing; since getLocation keeps
                // existing values, it only fills the gaps.
                if (currentLocation == null || hotArea.isEmpty()) {
                    getLocation()
                }
            }

            SelectPlatformAction.GetPlatformList -> getPlatformList()
            SelectPlatformAction.GetProvinceList -> getProvinceList()
            SelectPlatformAction.GetCityList     -> getCityList()
        }
    }

    override fun onDispose() {
        super.onDispose()
    }

    private fun getLocation() {
        screenModelScope.launch {
            try {
                // This local shadows the hotArea property, which is why the property is reached
                // below through this@SelectPlatformScreenModel.
                val hotArea = platformService.getHotArea()
                val positioning = hotArea.positioning
                if (positioning == null) {
                    _locationUiState.emit(LocationUiState.Error)
                } else {
                    if (currentLocation == null) {
                        currentLocation = positioning
                    }
                    _locationUiState.emit(LocationUiState.Success)
                }
                // This check runs after the positioning result has already been emitted, so it
                // decides the final state: no positioning but a non-empty list ends in Success,
                // and positioning with an empty list ends in Error.
                if (hotArea.hotAreaList.isEmpty()) {
                    _locationUiState.emit(LocationUiState.Error)
                } else {
                    if (this@SelectPlatformScreenModel.hotArea.isEmpty()) {
                        this@SelectPlatformScreenModel.hotArea.addAll(hotArea.hotAreaList)
                    }
                    _locationUiState.emit(LocationUiState.Success)
                }
            } catch (e: Exception) {
                Log.d(TAG, "getLocation: ", e)
                // Only the location load shows a toast on failure; the other loads report failures
                // only through their UI state.
                toastViewModel.show(e.message ?: "获取定位失败")
                _locationUiState.emit(LocationUiState.Error)
            }
        }
    }

    private fun getPlatformList() {
        screenModelScope.launch {
            // Copied to a local so it can be smart-cast and stays fixed for the whole request even
            // if the screen changes it.
            val currentLocation = currentLocation
            if (currentLocation == null) {
                _platformUiState.emit(PlatformUiState.Error("暂未获取到平台，请手动切换位置"))
                return@launch
            }
            try {
                val result = platformService.getPlatformList(currentLocation, source)
                // An empty list gives the same error message as a failed request.
                if (result.isEmpty()) {
                    _platformUiState.emit(PlatformUiState.Error("暂未获取到平台，请手动切换位置"))
                } else {
                    _platformUiState.emit(PlatformUiState.Success(result))
                }
            } catch (e: Exception) {
                Log.d(TAG, "getPlatformList: ", e)
                _platformUiState.emit(PlatformUiState.Error("暂未获取到平台，请手动切换位置"))
            }
        }
    }

    private fun getProvinceList() {
        screenModelScope.launch {
            try {
                val result = platformService.getProvinceList()
                // An empty result is reported as Error, not as a Success with an empty list.
                if (result.isEmpty()) {
                    _provinceUiState.emit(AreaListUiState.Error("暂无数据"))
                } else {
                    _provinceUiState.emit(AreaListUiState.Success(result))
                }
            } catch (e: Exception) {
                Log.d(TAG, "getProvinceList: ", e)
                _provinceUiState.emit(AreaListUiState.Error(e.message ?: "获取省份列表失败"))
            }
        }
    }

    private fun getCityList() {
        screenModelScope.launch {
            try {
                // Read once when the request starts; choosing another province afterwards does not
                // affect this request.
                val currentProvince = currentProvince
                if (currentProvince == null) {
                    _cityUiState.emit(AreaListUiState.Error("请选择省份"))
                    return@launch
                } else {
                    val result = platformService.getCityList(currentProvince)
                    if (result.isEmpty()) {
                        _cityUiState.emit(AreaListUiState.Error("暂无数据"))
                    } else {
                        _cityUiState.emit(AreaListUiState.Success(result))
                    }
                }
            } catch (e: Exception) {
                Log.d(TAG, "getCityList: ", e)
                _cityUiState.emit(AreaListUiState.Error(e.message ?: "获取城市列表失败"))
            }
        }
    }
}
