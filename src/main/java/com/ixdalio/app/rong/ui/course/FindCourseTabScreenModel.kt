/*
 * Holds the training-category state for the find-course tab. The state starts at Loading, and
 * dispatch routes an action to a handler. The handler fetches categories from CourseService and
 * publishes Success or Error through a read-only StateFlow that the UI collects.
 */
package com.ixdalio.app.rong.ui.course

import android.util.Log
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.course.CourseService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FindCourseTabScreenModel : ScreenModel {
    companion object {
        private const val TAG = "CourseScreenModel"
    }

    private val courseService = CourseService()
    private val _trainingCategoryUiState = MutableStateFlow<TrainingCategoryUiState>(TrainingCategoryUiState.Loading)
    val trainingCategoryUiState: StateFlow<TrainingCategoryUiState> = _trainingCategoryUiState.asStateFlow()

    fun dispatch(action: CourseAction) {
        when (action) {
            CourseAction.GetTrainingCategory -> getTrainingCategory()
        }
    }

    private fun getTrainingCategory() {
        // Each call starts a new coroutine tied to the model's scope. State is not reset to
        // Loading first, so a repeat call keeps the old result until the new one arrives.
        screenModelScope.launch {
            try {
                val list = courseService.getModuleList()
                _trainingCategoryUiState.emit(TrainingCategoryUiState.Success(list))
            } catch (e: Exception) {
                Log.d(TAG, "getCategoryList: ", e)
                // Uses a fixed message when the exception carries none.
                _trainingCategoryUiState.emit(TrainingCategoryUiState.Error(e.message ?: "计划分类获取失败"))
            }
        }
    }
}
