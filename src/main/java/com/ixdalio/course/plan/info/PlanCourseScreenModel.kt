/*
 * Backs a plan's course screen with two paged course lists, selected and unselected, each queried
 * from PlanService with its own filter result, plus Compose state for the filter panel,
 * description and active tab. UI actions enter through dispatch, which launches coroutines in
 * screenModelScope that call PlanService or TrolleyService and emit into StateFlows for
 * settlement, result dialogs and list refresh. loadPlanCourses must run before either list loads
 * or any action is dispatched, since the paging lambdas and every service call read the lateinit
 * planId. Failures are logged, and settlement failures also surface as toasts through
 * TransactionModuleExchanger.
 */
package com.ixdalio.course.plan.info

import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.ixdalio.app.service.course.CourseInfoListDataSource
import com.ixdalio.app.service.course.PlanService
import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.app.service.course.model.PlanCourseFilterInfo
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.course.info.ResultDialogUiState
import com.ixdalio.course.plan.info.layout.SelectedFilterResult
import com.ixdalio.course.plan.info.layout.UnselectedFilterResult
import com.ixdalio.transaction.TransactionModuleExchanger
import com.ixdalio.transaction.trolley.SettleOrderUiState

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PlanCourseScreenModel: ScreenModel {
    companion object{
        private const val TAG = "PlanCourseScreenModel"
    }
    private val planService = PlanService()

    private val trolleyService = TrolleyService()

    /**
     * Set only by loadPlanCourses; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var planId: String
    var isShowFilter by mutableStateOf(false)
    var isShowDescription by mutableStateOf(false)
    /**
     * Read by the paging lambda each time it loads a page, so changes apply to later loads, not to
     * pages already loaded.
     */
    var selectedFilterResult = SelectedFilterResult()
    var unselectedFilterResult = UnselectedFilterResult()
    /**
     * Assigned by getFilterInfo; stays uninitialized if that fetch throws.
     */
    lateinit var selectedFilterInfo: PlanCourseFilterInfo
    lateinit var unselectedFilterInfo: PlanCourseFilterInfo
    /**
     * Index 0 is the selected-course tab and 1 the unselected one, as the empty-list fallback
     * below switches to 1.
     */
    var selectedTabIndex by mutableIntStateOf(0)
    /**
     * Once true, the empty-result fallback no longer changes selectedTabIndex.
     */
    var selectedCourseTabCheckedByUser = false

    /**
     * cachedIn keeps loaded pages in screenModelScope, so recollecting the flow reuses them
     * instead of reloading.
     */
    val selectedCourseListFlow: Flow<PagingData<CourseInfo>> = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            CourseInfoListDataSource() { pageNum, pageSize ->
                try {
                    // Null filter fields are sent as empty strings.
                    val ret = planService.getSelectedCourseList(
                        planId = planId,
                        categoryId = selectedFilterResult.mainCategory?.id ?: "",
                        courseType = selectedFilterResult.courseType?.value ?: "",
                        studyState = selectedFilterResult.studyState?.value ?: "",
                        curPage = pageNum,
                        pageSize = pageSize
                    )
                    // Fall back to the unselected tab when nothing is selected yet and the user hasn't picked a tab
                    if (!selectedCourseTabCheckedByUser && ret.count == 0) {
                        // Checked on every load, so a refresh that again returns count 0 switches
                        // the tab again until the user has chosen one.
                        selectedTabIndex = 1
                    }
                    ret.list
                } catch (e: Exception) {
                    Log.d(TAG, "courseListFlow: ${e.message}", e)
                    // Rethrown after logging so the failure reaches the data source instead of
                    // being swallowed here.
                    throw e
                }
            }
        }
    ).flow.cachedIn(screenModelScope)

    val unselectedCourseListFlow: Flow<PagingData<CourseInfo>> = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            CourseInfoListDataSource() { pageNum, pageSize ->
                try {
                    // Unlike the selected list, this query also sends the hour range and the
                    // course name.
                    val ret = planService.getUnselectedCourseList(
                        planId = planId,
                        categoryId = unselectedFilterResult.mainCategory?.id ?: "",
                        courseType = unselectedFilterResult.courseType?.value ?: "",
                        studyState = unselectedFilterResult.studyState?.value ?: "",
                        curPage = pageNum,
                        pageSize = pageSize,
                        hourRangeStart = unselectedFilterResult.hourRangeStart,
                        hourRangeEnd = unselectedFilterResult.hourRangeEnd,
                        name = unselectedFilterResult.courseName
                    )
                    ret.list
                } catch (e: Exception) {
                    Log.d(TAG, "courseListFlow: ${e.message}", e)
                    throw e
                }
            }
        }
    ).flow.cachedIn(screenModelScope)

    private val _settleOrderUiState = MutableStateFlow<SettleOrderUiState>(SettleOrderUiState.Idle)
    val settleOrderUiState: StateFlow<SettleOrderUiState> = _settleOrderUiState.asStateFlow()

    private val _resultDialogUiState = MutableStateFlow<ResultDialogUiState>(ResultDialogUiState.Hide)
    val resultDialogUiState: StateFlow<ResultDialogUiState> = _resultDialogUiState.asStateFlow()

    /**
     * Uses the same ResultDialogUiState type as the result dialog but a separate flow, so both
     * dialogs can be shown independently.
     */
    private val _intelligentSelectionDialogUiState = MutableStateFlow<ResultDialogUiState>(ResultDialogUiState.Hide)
    val intelligentSelectionDialogUiState: StateFlow<ResultDialogUiState> = _intelligentSelectionDialogUiState.asStateFlow()

    private val _planCourseListUiState = MutableStateFlow<PlanCourseListUiState>(PlanCourseListUiState.Idle)
    val planCourseListUiState: StateFlow<PlanCourseListUiState> = _planCourseListUiState.asStateFlow()

    fun dispatch(action: PlanCourseAction) {
        when (action) {
            is PlanCourseAction.GetFilterInfo -> {
                getFilterInfo()
            }
            is PlanCourseAction.BuyPlan -> {
                planSettle()
            }
            is PlanCourseAction.BuyCourse -> {
                courseSettle(action.courseId, action.duplicate)
            }
            is PlanCourseAction.HideDialog -> {
                // Hides both dialogs at once, whichever is showing.
                screenModelScope.launch {
                    _resultDialogUiState.emit(ResultDialogUiState.Hide)
                    _intelligentSelectionDialogUiState.emit(ResultDialogUiState.Hide)
                }
            }
            is PlanCourseAction.ShowIntelligentSelectionDialog -> {
                screenModelScope.launch {
                    _intelligentSelectionDialogUiState.emit(ResultDialogUiState.Show(action.dialog))
                }
            }
            is PlanCourseAction.RefreshCourseList -> {
                screenModelScope.launch {
                    // Emits a one-second Refresh pulse and returns to Idle; because a StateFlow
                    // skips equal consecutive values, the reset to Idle lets the next Refresh be
                    // emitted again.
                    _planCourseListUiState.emit(PlanCourseListUiState.Refresh)
                    delay(1.seconds)
                    _planCourseListUiState.emit(PlanCourseListUiState.Idle)
                }
            }
        }
    }

    /**
     * Binds the model to the plan and fetches the filter conditions of both course lists.
     */
    fun loadPlanCourses(planId: String) {
        // Assigned before dispatching so the filter fetch sees the new plan.
        this.planId = planId
        dispatch(PlanCourseAction.GetFilterInfo)
    }

    private fun getFilterInfo() {
        screenModelScope.launch {
            try {
                // Fetched in sequence: if the selected-filter call throws, the unselected filter
                // is not fetched.
                selectedFilterInfo = planService.getSelectedFilterInfo(planId)
                Log.d(TAG, "getFilterInfo: selectedFilterInfo")
                unselectedFilterInfo = planService.getUnselectedFilterInfo(planId)
                Log.d(TAG, "getFilterInfo: unselectedFilterInfo")
            } catch (e: Exception) {
                Log.d(TAG, "getFilterInfo: ", e)
            }
        }
    }
    private fun planSettle() {
        screenModelScope.launch {
            try {
                val orderId = trolleyService.planSettle(planId)
                // A null or empty order id is not treated as an error; it emits the same
                // Refresh-then-Idle pulse on the settlement flow.
                if (!orderId.isNullOrEmpty()) {
                    _settleOrderUiState.emit(SettleOrderUiState.Success(orderId))
                } else {
                    _settleOrderUiState.emit(SettleOrderUiState.Refresh)
                    delay(1.seconds)
                    _settleOrderUiState.emit(SettleOrderUiState.Idle)
                }
            } catch (e: Exception) {
                Log.d(TAG, "planSettle: ", e)
                // Falls back to a fixed message when the exception has none.
                TransactionModuleExchanger.showToast(e.message ?: "计划结算订单获取失败")
            }
        }
    }
    private fun courseSettle(courseId: String, duplicate: Boolean) {
        screenModelScope.launch {
            try {
                // A null result means the course was chosen; a non-null result is a dialog for the
                // user to handle.
                val dialog = trolleyService.courseSettle(planId, courseId, duplicate)
                if (dialog == null) {
                    TransactionModuleExchanger.showToast("选课成功")
                    // Refreshes the lists through dispatch, so the Refresh pulse runs in a new
                    // coroutine.
                    dispatch(PlanCourseAction.RefreshCourseList)
                } else {
                    // When the user confirms in this dialog, courseSettle presumably runs again
                    // with its duplicate flag; the dialog's content decides that.
                    _resultDialogUiState.emit(ResultDialogUiState.Show(dialog))
                }
            } catch (e: Exception) {
                Log.d(TAG, "courseSettle: ", e)
                TransactionModuleExchanger.showToast(e.message ?: "课程结算订单获取失败")
            }
        }
    }
}
