/*
 * Drives a course selection screen in which the UI sends IntelligentAction values to dispatch. For
 * each action, dispatch launches a coroutine in screenModelScope that calls PlanService or
 * TrolleyService. Results leave through two StateFlows: one carries the screen state (loading,
 * categories, courses, error or close) and the other carries a result dialog. planId must be set
 * before any fetch or purchase is dispatched. inputHour and selectMainCategory are read only when
 * GetCourseList runs. Failures are logged and become an Error state or a toast instead of being
 * thrown.
 */
package com.ixdalio.course.plan.select

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.course.PlanService
import com.ixdalio.app.service.course.model.CourseCategory
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.info.ResultDialogUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class IntelligentSelectionScreenModel : ScreenModel {

    companion object {
        private const val TAG = "IntelligentSelectionScreenModel"
    }

    private val planService = PlanService()

    private val trolleyService = TrolleyService()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException inside the
     * try blocks below, so the failure surfaces as an Error state or a toast.
     */
    lateinit var planId: String

    /**
     * This Compose state is only read when a GetCourseList action runs, so editing it does not
     * trigger a new fetch by itself.
     */
    var inputHour by mutableStateOf("")

    var selectMainCategory by mutableStateOf<CourseCategory?>(null)


    private val _intelligentScreenUiState: MutableStateFlow<IntelligentScreenUiState> =
        MutableStateFlow(IntelligentScreenUiState.Loading)

    /**
     * Despite its name, this read-only view carries every screen state, including course lists,
     * errors and Close.
     */
    val courseCategoryUiState: StateFlow<IntelligentScreenUiState> = _intelligentScreenUiState.asStateFlow()

    private val _resultDialogUiState = MutableStateFlow<ResultDialogUiState>(ResultDialogUiState.Hide)

    val resultDialogUiState: StateFlow<ResultDialogUiState> = _resultDialogUiState.asStateFlow()

    override fun onDispose() {
        super.onDispose()
    }

    /**
     * Each branch launches its own coroutine, so actions do not wait for each other, and if two
     * fetches overlap, whichever emits last is the state the flow keeps.
     */
    fun dispatch(action: IntelligentAction) {
        when (action) {
            is IntelligentAction.GetCourseCategory -> {
                screenModelScope.launch {
                    // Emitting Loading first replaces the previous result while the request is
                    // pending.
                    _intelligentScreenUiState.emit(IntelligentScreenUiState.Loading)
                    getCourseCategory()
                }
            }
            is IntelligentAction.GetCourseList -> {
                screenModelScope.launch {
                    _intelligentScreenUiState.emit(IntelligentScreenUiState.Loading)
                    getCourseList()
                }
            }
            is IntelligentAction.BuyCourse -> {
                screenModelScope.launch {
                    courseSettle(action.courseId, action.duplicate)
                }
            }

            is IntelligentAction.HideDialog -> {
                screenModelScope.launch {
                    _resultDialogUiState.emit(ResultDialogUiState.Hide)
                }

            }

            is IntelligentAction.Close -> {
                screenModelScope.launch {
                    _intelligentScreenUiState.emit(IntelligentScreenUiState.Close)
                }
            }
        }
    }

    private suspend fun getCourseCategory() {
        try {
            val categoryList = planService.getPlanCourseCategory(planId)

            _intelligentScreenUiState.emit(IntelligentScreenUiState.CategorySuccess(categoryList))
        } catch (exception: Exception) {
            Log.d(TAG, "getCourseCategory: ", exception)
            _intelligentScreenUiState.emit(
                IntelligentScreenUiState.Error(
                    exception.message ?: "课程分类获取失败"
                )
            )
        }
    }

    private suspend fun getCourseList() {
        try {
            // When no main category is selected, an empty string is passed instead of null.
            val id = selectMainCategory?.id ?: ""
            val courseList = planService.getIntelligentCourseList(
                planId,
                inputHour,
                id
            )

            _intelligentScreenUiState.emit(IntelligentScreenUiState.CourseSuccess(courseList))
        } catch (exception: Exception) {
            Log.d(TAG, "getCourseList: ", exception)

            _intelligentScreenUiState.emit(
                IntelligentScreenUiState.Error(
                    exception.message ?: "课程列表获取失败"
                )
            )
        }
    }

    private suspend fun courseSettle(courseId: String, duplicate: Boolean) {
        try {
            val resultDialog =
                trolleyService.intelligentCourseSettle(planId, courseId, duplicate)
            // A null result means no dialog is needed, so the user gets a success toast and the
            // screen is closed through the Close action. Any other result is shown in the dialog.
            if (resultDialog == null) {
                CourseModuleExchanger.showToast("选课成功")
                dispatch(IntelligentAction.Close)
            } else {
                _resultDialogUiState.emit(ResultDialogUiState.Show(resultDialog))
            }
        } catch (exception: Exception) {
            Log.d(TAG, "courseSettle: ", exception)
            // Unlike the fetch failures, a settle failure only shows a toast and leaves the screen
            // state unchanged.
            CourseModuleExchanger.showToast(exception.message ?: "课程结算订单获取失败")
        }
    }

}
