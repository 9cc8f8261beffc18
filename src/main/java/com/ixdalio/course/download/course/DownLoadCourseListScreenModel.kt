/*
 * Backs the downloaded-course list of one plan by paging its stored courses, holding the
 * delete-confirmation dialog state and removing courses with their sections and files. The screen
 * sends actions through dispatch, which switches a state flow between Hide and Show carrying the
 * chosen courses. The paged list is cached in the screen model's scope, so collectors share loaded
 * pages while the model lives. Deletions also run in that scope and are cancelled once the model
 * is disposed.
 */
package com.ixdalio.course.download.course

import android.util.Log
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.course.download.takeDownloadFile
import com.ixdalio.course.download.database.CourseEntityItem
import com.ixdalio.course.download.database.deleteDownloadCourse
import com.ixdalio.course.download.database.deleteDownloadSection
import com.ixdalio.course.download.database.getDownloadCourseSection
import com.ixdalio.course.download.database.getDownloadPagingCourseList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DownLoadCourseListScreenModel(
    private val planId: String
) :
    ScreenModel {
    companion object {
        private const val TAG = "DownLoadCourseListScreenModel"
    }

    private val _deleteDialogUiState =
        MutableStateFlow<DeleteDialogUiState>(DeleteDialogUiState.Hide)
    /**
     * Read-only view for the screen; within this class only dispatch writes it.
     */
    val deleteDialogUiState: StateFlow<DeleteDialogUiState> = _deleteDialogUiState.asStateFlow()

    /**
     * Ten items per page, and the factory builds a fresh source on every refresh or invalidation,
     * always filtered by this model's planId.
     */
    val downloadCourseListFlow: Flow<PagingData<CourseEntityItem>> = Pager(PagingConfig(pageSize = 10), pagingSourceFactory = {
        getDownloadPagingCourseList(planId)
    }).flow
        .cachedIn(screenModelScope)


    fun dispatch(action: DownloadCourseAction) {
        when (action) {
            is DownloadCourseAction.ShowConfirmDialog -> {
                screenModelScope.launch {
                    _deleteDialogUiState.value = DeleteDialogUiState.Show(action.data)
                }
            }

            DownloadCourseAction.HideDialog -> {
                screenModelScope.launch {
                    _deleteDialogUiState.value = DeleteDialogUiState.Hide
                }
            }
        }
    }

    /**
     * Per-row effect of the list: like a plan without courses in the plan list, a course with no
     * cached section left is removed. Runs in the row's scope, so it stops with the row.
     */
    fun courseEffect(course: CourseEntityItem, scope: CoroutineScope) {
        if (course.fileSize == 0L) {
            scope.launch { deleteDownloadCourse(course) }
        }
    }

    fun deleteCourse(course: CourseEntityItem) {
        // The course row goes first, so the list can drop it before the per-section cleanup below
        // finishes.
        screenModelScope.launch {
            deleteDownloadCourse(course)
            // Sections are looked up by the course's own planId and courseId, which may differ
            // from this model's planId.
            val sections = getDownloadCourseSection(course.planId, course.courseId)
            sections.forEach { section ->
                deleteDownloadSection(section)
                // The section row is already removed here, so a failed file delete is only logged
                // and leaves the file on disk with no row.
                val file = takeDownloadFile(course.planId, course.courseId, section.sectionId)
                val name = file.name
                // A missing file is logged and the loop moves on to the next section.
                if (file.exists()) {
                    if (file.delete()) {
                        Log.d(TAG, "deleteCourse[success]：$name")
                    } else {
                        Log.d(TAG, "deleteCourse[fail]：$name")
                    }
                } else Log.d(TAG, "deleteCourse[not exist]：$name")
            }
        }
    }
}
