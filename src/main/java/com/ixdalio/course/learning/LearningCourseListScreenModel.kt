/*
 * Drives a course list screen filtered by training category, year and study state. dispatch routes
 * UI actions. Year and state switches emit into state flows. GetTrainingYear loads both option
 * lists and selects the first of each. AddToTrolley calls the trolley service and shows a result
 * dialog. The paged list reads the current year and state only when a page loads, so a switch
 * affects only pages loaded after it.
 */
package com.ixdalio.course.learning

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.course.CourseListDataSource
import com.ixdalio.app.service.course.CourseService
import com.ixdalio.app.service.course.model.ResourceItem
import com.ixdalio.app.service.course.model.StudyState
import com.ixdalio.app.service.course.model.TrainingCategory
import com.ixdalio.app.service.course.model.TrainingYear
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.info.ResultDialogUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LearningCourseListScreenModel : ScreenModel {

    /**
     * Read by getTrainingYear and by every page load. Reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var category: TrainingCategory

    internal val courseService = CourseService()
    private val trolleyService = TrolleyService()

    private val _yearUiState = MutableStateFlow<YearUiState>(YearUiState.Loading)
    val yearUiState = _yearUiState.asStateFlow()
    /**
     * Stays null until getTrainingYear succeeds, and also when the year list is empty. A null
     * value is passed as is to the resource query.
     */
    private val _currentYearUiState = MutableStateFlow<TrainingYear?>(null)
    val currentYearUiState = _currentYearUiState.asStateFlow()
    private val _currentStudyStateUiState = MutableStateFlow<StudyState?>(null)
    val currentStudyStateUiState = _currentStudyStateUiState.asStateFlow()

    private val _resultDialogUiState: MutableStateFlow<ResultDialogUiState> = MutableStateFlow(ResultDialogUiState.Hide)
    val resultDialogUiState = _resultDialogUiState.asStateFlow()

    /**
     * Set from the paging loader: true while a page request runs, and reset to false on both
     * success and failure.
     */
    var isRefresh by mutableStateOf(false)
        private set


    /**
     * No branch blocks. Each one launches a coroutine, directly or inside its helper, so dispatch
     * returns at once.
     */
    fun dispatch(action: CourseListAction) {
        when (action) {
            is CourseListAction.SwitchYear -> {
                screenModelScope.launch {
                    _currentYearUiState.emit(action.year)
                }
            }

            is CourseListAction.SwitchStudyState -> {
                screenModelScope.launch {
                    _currentStudyStateUiState.emit(action.state)
                }
            }

            CourseListAction.GetTrainingYear -> {
                getTrainingYear()
            }

            CourseListAction.HideResultDialog -> {
                screenModelScope.launch {
                    _resultDialogUiState.emit(ResultDialogUiState.Hide)
                }
            }

            is CourseListAction.AddToTrolley -> {
                addToTrolley(action.planId, action.courseId)
            }
        }
    }


    /**
     * The two lists are fetched in sequence. If either call throws, neither selection changes and
     * the state becomes Error, carrying the exception message or a fallback text. Success is
     * emitted before the selections, so observers can briefly see the new lists with the old
     * selections.
     */
    private fun getTrainingYear() {
        screenModelScope.launch {
            try {
                val yearList = courseService.getYearList()
                val stateList = courseService.getLearningStudyState(category)
                _yearUiState.emit(
                    YearUiState.Success(
                        yearList,
                        stateList
                    )
                )
                _currentYearUiState.emit(
                    yearList.firstOrNull()
                )
                _currentStudyStateUiState.emit(
                    stateList.firstOrNull()
                )
            } catch (e: Exception) {
                Log.d(TAG, "getTrainingYear: ", e)
                _yearUiState.emit(
                    YearUiState.Error(
                        message = e.message ?: "计划年份获取失败"
                    )
                )
            }
        }
    }

    private fun addToTrolley(
        planId: String,
        courseId: String
    ) {
        // A failure shows a toast instead of the dialog, so the dialog state keeps its previous
        // value.
        screenModelScope.launch {
            try {
                val resultDialog = trolleyService.addToTrolley(
                    planId = planId,
                    courseId = courseId
                )
                _resultDialogUiState.emit(
                    ResultDialogUiState.Show(resultDialog)
                )
            } catch (e: Exception) {
                Log.d(TAG, "addToTrolley: ", e)
                CourseModuleExchanger.showToast(e.message ?: "加入购物车失败")
            }
        }
    }

    /**
     * cachedIn shares loaded pages among collectors for as long as the screen model scope lives.
     * Each invalidation calls the factory again and builds a fresh source.
     */
    val courseListFlow = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = { courseListPagingSource() }
    )
        .flow
        .cachedIn(screenModelScope)

    /**
     * The loader reads the year and state values at call time and forwards page and pageSize
     * unchanged. It rethrows after resetting isRefresh, so the error still reaches
     * CourseListDataSource and the flag never stays true.
     */
    private fun courseListPagingSource(): PagingSource<Int, ResourceItem> {
        return CourseListDataSource(
            loader = { page, pageSize ->
                isRefresh = true
                try {
                    val data = courseService.getLearningResourceList(
                        curPage = page,
                        pageSize = pageSize,
                        trainingCategory = category,
                        year = currentYearUiState.value,
                        studyState = currentStudyStateUiState.value
                    )
                    isRefresh = false
                    data.list
                } catch (e: Exception) {
                    isRefresh = false
                    Log.d(TAG, "courseListFlow: " + e.message, e)
                    throw e
                }
            }
        )
    }

    companion object {
        private const val TAG = "CourseListScreenModel"
    }

}
