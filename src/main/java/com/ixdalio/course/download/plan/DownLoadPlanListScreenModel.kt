/*
 * Holds the download plan list screen's state: a paged flow of plans cached in the screen model
 * scope, and a delete dialog state that dispatch switches between Hide and Show. deletePlan works
 * separately from the dialog, removing a plan row, then each of its course rows, then each
 * course's section rows and the local file for every section.
 */
package com.ixdalio.course.download.plan

import android.util.Log
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.course.download.takeDownloadFile
import com.ixdalio.course.download.database.PlanEntityItem
import com.ixdalio.course.download.database.deleteDownloadCourse
import com.ixdalio.course.download.database.deleteDownloadPlan
import com.ixdalio.course.download.database.deleteDownloadSection
import com.ixdalio.course.download.database.getDownloadCourseList
import com.ixdalio.course.download.database.getDownloadCourseSection
import com.ixdalio.course.download.database.getDownloadPagingPlanList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DownLoadPlanListScreenModel : ScreenModel {
    companion object {
        private const val TAG = "DownLoadPlanListScreenModel"
    }

    /**
     * Starts as Hide; outside code sees only the read-only view below.
     */
    private val _deleteDialogUiState = MutableStateFlow<DeleteDialogUiState>(
        value = DeleteDialogUiState.Hide
    )

    val deleteDialogUiState: StateFlow<DeleteDialogUiState> = _deleteDialogUiState.asStateFlow()

    /**
     * Pages of 10 rows are loaded from getDownloadPagingPlanList; cachedIn keeps loaded pages in
     * screenModelScope, so a new collector reuses them instead of starting paging over.
     */
    val downloadPlanListFlow: Flow<PagingData<PlanEntityItem>> = Pager(PagingConfig(pageSize = 10)) {
        getDownloadPagingPlanList()
    }.flow.cachedIn(screenModelScope)

    /**
     * Only sets the dialog state; no action deletes anything, that is left to deletePlan.
     */
    fun dispatch(action: DownloadPlanAction) {
        when (action) {
            is DownloadPlanAction.ShowConfirmDialog -> {
                screenModelScope.launch {
                    _deleteDialogUiState.value = DeleteDialogUiState.Show(action.data)
                }
            }

            DownloadPlanAction.HideDialog -> {
                screenModelScope.launch {
                    _deleteDialogUiState.value = DeleteDialogUiState.Hide
                }
            }
        }
    }

    /**
     * 删除计划
     */
    fun deletePlan(plan: PlanEntityItem) {
        // Steps run one after another in screenModelScope; courses and sections are still looked
        // up by plan.planId after the plan row is deleted.
        screenModelScope.launch {
            deleteDownloadPlan(plan)
            // 获取课程
            val courseList = getDownloadCourseList(plan.planId)
            courseList.forEach { course ->
                deleteDownloadCourse(course)
                // 获取章节
                val sectionList = getDownloadCourseSection(plan.planId, course.courseId)
                // A section's row is removed before its file, and the file result is only logged,
                // so a failed file delete leaves the file on disk with no row for it.
                sectionList.forEach { section ->
                    deleteDownloadSection(section)
                    val file = takeDownloadFile(plan.planId, course.courseId, section.sectionId)
                    val saveName = file.name
                    // Three results are logged apart: file deleted, delete returned false, or no
                    // file at that path.
                    if (file.exists()) {
                        if (file.delete()) {
                            Log.d(TAG, "deletePlan[success]：$saveName")
                        } else {
                            Log.d(TAG, "deletePlan[fail]：$saveName")
                        }
                    } else {
                        Log.d(TAG, "deletePlan[not exist]：$saveName")
                    }
                }
            }
        }
    }
}
