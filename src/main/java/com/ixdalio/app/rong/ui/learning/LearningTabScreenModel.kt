/*
 * Loads course data for a learning screen into two independent state flows, one for the module
 * list and one for the most recent entry. dispatch starts a coroutine in the screen model's scope
 * that calls the course service and emits the outcome into the matching flow. Both flows begin at
 * Loading and are never set back to it, so a repeated request shows the old result until the new
 * one arrives.
 */
package com.ixdalio.app.rong.ui.learning

import android.util.Log
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.course.CourseService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LearningTabScreenModel : ScreenModel {
    companion object {
        private const val TAG = "LearningTabScreenModel"
    }

    private val courseService = CourseService()

    private val _listUiState = MutableStateFlow<LearningUiState>(LearningUiState.Loading)
    val listUiState = _listUiState.asStateFlow()

    private val _latestLearningUiState = MutableStateFlow<LatestUiState>(LatestUiState.Loading)
    val latestLearningUiState = _latestLearningUiState.asStateFlow()

    /**
     * Each call launches a new coroutine, so repeated actions can overlap, and whichever finishes
     * last sets the state.
     */
    fun dispatch(action: LearningAction) {
        when (action) {
            LearningAction.GetListData -> {
                getLearningData()
            }

            LearningAction.GetLatestData -> {
                getLatestData()
            }
        }
    }

    private fun getLearningData() {
        screenModelScope.launch {
            try {
                val data = courseService.getLearningModuleList()
                _listUiState.emit(LearningUiState.Success(data))
            } catch (e: Exception) {
                Log.d(TAG, "getLearningData: ", e)
                // A null exception message falls back to fixed text, so Error always carries a
                // string.
                _listUiState.emit(LearningUiState.Error(e.message ?: "计划分类获取失败"))
            }
        }
    }

    private fun getLatestData() {
        screenModelScope.launch {
            try {
                val data = courseService.getLatestLearning()
                // A null result means there is no recent entry, which becomes Empty rather than
                // Error.
                data?.let {
                    _latestLearningUiState.emit(LatestUiState.Success(data))
                } ?: run {
                    _latestLearningUiState.emit(LatestUiState.Empty)
                }
            } catch (e: Exception) {
                Log.d(TAG, "getLatestData: ", e)
                _latestLearningUiState.emit(LatestUiState.Error(e.message ?: "最近学习课程获取失败"))
            }

        }
    }

}
