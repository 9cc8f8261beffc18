/*
 * Drives a four-step archive application form: load training years, then the series for the chosen
 * year, then the courses for the chosen year and series, then submit the picked courses. Each step
 * starts through dispatch, runs as a coroutine in screenModelScope, calls ArchiveService and
 * publishes Idle, Loading, Success or Error on its own StateFlow. The chosen year, series and
 * courses are Compose state set from outside this class. Each later step reads them, so they must
 * be filled before the matching action is dispatched, or the step stops with a toast.
 */
package com.ixdalio.course.archive.apply

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.course.ArchiveService
import com.ixdalio.app.service.course.model.ApplyArchiveCourseInfo
import com.ixdalio.app.service.course.model.TitleValue
import com.ixdalio.course.CourseModuleExchanger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ArchiveApplyScreenModel : ScreenModel {

    /**
     * Created per screen model instance; every request in this class goes through this one
     * service.
     */
    private val archiveService = ArchiveService()

    /**
     * Each backing flow is private so only this class emits; the UI collects the read-only views
     * made by asStateFlow.
     */
    private val _applyResultUiState = MutableStateFlow<ApplyResultUiState>(ApplyResultUiState.Idle)
    val applyResultUiState = _applyResultUiState.asStateFlow()
    private val _yearListUiState = MutableStateFlow<YearListUiState>(YearListUiState.Idle)
    val yearListUiState = _yearListUiState.asStateFlow()
    /**
     * Read when each step's coroutine runs, not when its action is dispatched, so a change made in
     * between is the value used.
     */
    var selectedYear by mutableStateOf<TitleValue?>(null)
    private val _seriesListUiState = MutableStateFlow<SeriesListUiState>(SeriesListUiState.Idle)
    val seriesListUiState = _seriesListUiState.asStateFlow()
    var selectedSeries by mutableStateOf<TitleValue?>(null)
    private val _courseListUiState = MutableStateFlow<CourseListUiState>(CourseListUiState.Idle)
    val courseListUiState = _courseListUiState.asStateFlow()
    /**
     * Handed as-is to archiveService.applyArchive; when it is empty, applyArchive stops with a
     * toast before any request is sent.
     */
    val selectedCourseList = mutableStateListOf<ApplyArchiveCourseInfo>()

    companion object {
        private const val TAG = "ArchiveApplyScreenModel"
    }

    override fun onDispose() {
        super.onDispose()
    }

    /**
     * Each call launches a new coroutine, so repeated dispatches of one action can overlap, and
     * whichever finishes last sets the flow's value.
     */
    fun dispatch(action: ArchiveApplyAction) {
        when (action) {
            ArchiveApplyAction.GetYearList -> getYearList()
            ArchiveApplyAction.GetSeriesList -> getSeriesList()
            ArchiveApplyAction.GetCourseList -> getCourseList()
            ArchiveApplyAction.ApplyArchive -> applyArchive()
        }
    }

    private fun getYearList() {
        screenModelScope.launch {
            try {
                // Loading is published before the request so the UI can show progress until
                // Success or Error replaces it.
                _yearListUiState.emit(YearListUiState.Loading)
                val yearList = archiveService.getApplyYearList()
                _yearListUiState.emit(YearListUiState.Success(yearList))
            } catch (e: Exception) {
                Log.d(TAG, "getYearList: ", e)
                _yearListUiState.emit(
                    YearListUiState.Error(
                        e.message ?: "培训年度列表获取失败"
                    )
                )
            }
        }
    }

    private fun getSeriesList() {
        screenModelScope.launch {
            try {
                _seriesListUiState.emit(SeriesListUiState.Loading)
                // The local copy lets the compiler smart-cast the delegated property to non-null
                // and keeps one value for the whole request.
                val selectedYear = selectedYear
                if (selectedYear == null) {
                    CourseModuleExchanger.showToast("请选择培训年度")
                    return@launch
                }
                // The series list is scoped to the chosen year, so this must follow a year
                // selection.
                val seriesList = archiveService.getApplySeriesList(selectedYear)
                _seriesListUiState.emit(SeriesListUiState.Success(seriesList))
            } catch (e: Exception) {
                Log.d(TAG, "getSeriesList: ", e)
                _seriesListUiState.emit(
                    SeriesListUiState.Error(
                        e.message ?: "专业系列列表获取失败"
                    )
                )
            }
        }
    }

    private fun getCourseList() {
        screenModelScope.launch {
            try {
                _courseListUiState.emit(CourseListUiState.Loading)
                val selectedYear = selectedYear
                val selectedSeries = selectedSeries
                // Year is checked before series, so with both missing only the year toast appears.
                if (selectedYear == null) {
                    CourseModuleExchanger.showToast("请选择培训年度")
                    return@launch
                }
                if (selectedSeries == null) {
                    CourseModuleExchanger.showToast("请选择专业系列")
                    return@launch
                }
                val courseList = archiveService.getApplyCourseList(
                    year = selectedYear,
                    series = selectedSeries
                )
                _courseListUiState.emit(CourseListUiState.Success(courseList))
            } catch (e: Exception) {
                Log.d(TAG, "getCourseList: ", e)
                _courseListUiState.emit(
                    CourseListUiState.Error(
                        e.message ?: "课程列表获取失败"
                    )
                )
            }
        }
    }

    private fun applyArchive() {
        screenModelScope.launch {
            try {
                // Snapshots all three selections first, so validation and the request see the same
                // values.
                val selectedYear = selectedYear
                val selectedSeries = selectedSeries
                val selectedCourseList = selectedCourseList
                if (selectedYear == null) {
                    CourseModuleExchanger.showToast("请选择培训年度")
                    return@launch
                }
                if (selectedSeries == null) {
                    CourseModuleExchanger.showToast("请选择专业系列")
                    return@launch
                }
                if (selectedCourseList.isEmpty()) {
                    CourseModuleExchanger.showToast("请选择课程")
                    return@launch
                }
                // Loading is emitted only after all three checks pass, so a rejected submit leaves
                // the previous result state unchanged.
                _applyResultUiState.emit(ApplyResultUiState.Loading)
                archiveService.applyArchive(selectedYear, selectedSeries, selectedCourseList)
                // Success carries no data; it only means applyArchive returned without throwing.
                _applyResultUiState.emit(ApplyResultUiState.Success)
            } catch (e: Exception) {
                Log.d(TAG, "applyArchive: ", e)
                _applyResultUiState.emit(
                    ApplyResultUiState.Error(
                        e.message ?: "申报学时失败"
                    )
                )
            }
        }
    }

}
