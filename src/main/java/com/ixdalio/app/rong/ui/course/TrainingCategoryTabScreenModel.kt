/*
 * Holds the state for a training-category course tab. It loads the plan year list, tracks the
 * selected year and course category, and exposes a paged course list and a result-dialog state for
 * the UI. The UI sends CourseListAction values to dispatch, which updates the state flows or
 * starts a year load or a trolley add in screenModelScope. The paging source reads
 * trainingCategory, the selected category and the selected year on every page load, so
 * trainingCategory must be assigned before the list is first collected, or the lateinit access
 * throws.
 */
package com.ixdalio.app.rong.ui.course

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.course.CourseListDataSource
import com.ixdalio.app.service.course.CourseService
import com.ixdalio.app.service.course.model.CourseCategory
import com.ixdalio.app.service.course.model.ResourceItem
import com.ixdalio.app.service.course.model.TrainingCategory
import com.ixdalio.app.service.course.model.TrainingYear
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.info.ResultDialogUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 学习类别Tab屏幕的ScreenModel
 */
class TrainingCategoryTabScreenModel : ScreenModel {
    companion object {
        private const val TAG = "CourseListScreenModel"
    }

    private val courseService = CourseService()

    private val trolleyService = TrolleyService()

    /**
     * 计划年份列表状态
     *
     * 加载成功后，当前年份取年份列表的第一个年份
     */
    private val _yearUiState = MutableStateFlow<YearUiState>(YearUiState.Loading)
    /**
     * Starts as Loading, and getTrainingYear moves it to Success or Error.
     */
    val yearUiState: StateFlow<YearUiState> = _yearUiState.asStateFlow()

    private val _currentYearUiState = MutableStateFlow<TrainingYear?>(null)
    /**
     * Stays null until a year list arrives, and also stays null if that list is empty. SwitchYear
     * sets it directly.
     */
    val currentYearUiState: StateFlow<TrainingYear?> = _currentYearUiState.asStateFlow()


    /**
     * 当前课程分类
     */
    private val _currentCourseCategoryUiState = MutableStateFlow<CourseCategory?>(null)
    val currentCourseCategoryUiState: StateFlow<CourseCategory?> = _currentCourseCategoryUiState.asStateFlow()

    /**
     * 结果弹窗的UI状态
     */
    private val _resultDialogUiState =
        MutableStateFlow<ResultDialogUiState>(ResultDialogUiState.Hide)
    val resultDialogUiState: StateFlow<ResultDialogUiState> = _resultDialogUiState.asStateFlow()

    /**
     * 当前训练分类
     */
    lateinit var trainingCategory: TrainingCategory

    /**
     * 当前子列表分类
     * 为空时使用当前课程分类
     */
    private var subCategory: CourseCategory? = null

    var isRefresh by mutableStateOf(false)
        private set

    var isShowFilter by mutableStateOf(false)

    fun dispatch(action: CourseListAction) {
        when (action) {
            is CourseListAction.SwitchYear -> {
                screenModelScope.launch {
                    // The paging source only reads the new year when it next loads a page, so
                    // pages already loaded keep the old year.
                    _currentYearUiState.emit(action.year)
                }
            }
            CourseListAction.GetTrainingYear -> getTrainingYear()
            is CourseListAction.SwitchCourseCategory -> {
                screenModelScope.launch {
                    // Both hold the same category after this action. The paging source prefers
                    // subCategory and falls back to the flow value only while subCategory is null.
                    subCategory = action.category
                    _currentCourseCategoryUiState.emit(action.category)
                }
            }
            is CourseListAction.AddToTrolley -> addToTrolley(action.planId, action.courseId)
            CourseListAction.HideResultDialog -> {
                screenModelScope.launch {
                    _resultDialogUiState.emit(ResultDialogUiState.Hide)
                }
            }
        }
    }

    private fun getTrainingYear() {
        screenModelScope.launch {
            try {
                val response = courseService.getYearList()
                _yearUiState.emit(YearUiState.Success(response))
                // An empty response gives Success with an empty list and no selected year.
                _currentYearUiState.emit(response.firstOrNull())
            } catch (e: Exception) {
                Log.d(TAG, "getTrainingYear: ", e)
                // Falls back to the fixed text when the exception has no message. The current year
                // keeps its previous value on failure.
                val error = e.message ?: "计划年份获取失败"
                _yearUiState.emit(YearUiState.Error(error))
            }
        }
    }

    /**
     * Pages are requested ten at a time. cachedIn keeps the loaded pages in screenModelScope, so
     * collecting the flow again reuses them instead of reloading.
     */
    val courseListFlow: Flow<PagingData<ResourceItem>> =
        Pager(
            config = PagingConfig(
                pageSize = 10
            ),
            pagingSourceFactory = {
                CourseListDataSource { currentPageNumber, limit ->
                    isRefresh = true
                    // isRefresh is cleared on both success and failure. The exception is rethrown
                    // so the pager reports a load error rather than an empty page.
                    try {
                        // With subCategory set to category B while the flow still holds A, the
                        // request uses B.
                        val category = subCategory ?: currentCourseCategoryUiState.value
                        val year = currentYearUiState.value
                        val data = courseService.getResourceList(
                            currentPageNumber,
                            limit,
                            trainingCategory,
                            category,
                            year
                        )
                        isRefresh = false
                        data.list
                    } catch (e: Exception) {
                        isRefresh = false
                        Log.d(TAG, "courseListFlow: ${e.message}", e)
                        throw e
                    }
                }
            }
        ).flow.cachedIn(screenModelScope)

    /**
     * 添加到购物车
     */
    private fun addToTrolley(planId: String, courseId: String) {
        // On success the dialog shows the service result. On failure only a toast appears, using
        // the exception message or the fallback text, and the dialog state is left unchanged.
        screenModelScope.launch {
            try {
                val result = trolleyService.addToTrolley(planId, courseId)
                _resultDialogUiState.emit(ResultDialogUiState.Show(result))
            } catch (e: Exception) {
                Log.d(TAG, "addToTrolley: ", e)
                CourseModuleExchanger.showToast(e.message ?: "加入购物车失败")
            }
        }
    }
}
