/*
 * Backs the downloaded-chapter screen for one plan and course. It pages chapters, and each
 * chapter's sections, out of the download database, and caches them in the screen model's scope.
 * dispatch feeds a delete-confirmation dialog state that the UI reads through a StateFlow.
 * deleteSections removes section records and their downloaded files, then removes chapters that
 * have no sections left. All state changes and deletions run as coroutines in screenModelScope.
 */
package com.ixdalio.course.download.chapter

import android.util.Log
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.course.download.takeDownloadFile
import com.ixdalio.course.download.database.SectionEntity
import com.ixdalio.course.download.database.deleteDownloadChapter
import com.ixdalio.course.download.database.deleteDownloadSection
import com.ixdalio.course.download.database.getDownloadChapterList
import com.ixdalio.course.download.database.getDownloadChapterSection
import com.ixdalio.course.download.database.getDownloadPagingChapterList
import com.ixdalio.course.download.database.getDownloadPagingSectionList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DownloadChapterListScreenModel(private val planId: String, private val courseId: String) :
    ScreenModel {

    /**
     * Starts hidden; only dispatch changes it.
     */
    private val _deleteDialogUiState =
        MutableStateFlow<DeleteChapterDialogUiState>(DeleteChapterDialogUiState.Hide)

    val deleteDialogUiState: StateFlow<DeleteChapterDialogUiState> = _deleteDialogUiState.asStateFlow()

    /**
     * Pages hold 20 rows. cachedIn keeps loaded pages across recollection until screenModelScope
     * ends.
     */
    val downloadChapterListFlow = Pager(PagingConfig(pageSize = 20)) {
        getDownloadPagingChapterList(planId, courseId)
    }.flow.cachedIn(screenModelScope)

    /**
     * Holds one cached section pager per chapterId, so repeated calls for the same chapter get the
     * same flow rather than a fresh Pager.
     */
    private val downloadSectionListFlowMap = HashMap<String, Flow<PagingData<SectionEntity>>>()

    /**
     * Builds the pager on the first request for a chapter, stores it in the map and returns the
     * stored flow from then on.
     */
    fun getDownloadSectionListFlow(chapterId: String): Flow<PagingData<SectionEntity>> {
        var flow = downloadSectionListFlowMap[chapterId]
        if (flow == null) {
            flow = Pager(PagingConfig(pageSize = 20)) {
                getDownloadPagingSectionList(planId, courseId, chapterId)
            }.flow.cachedIn(screenModelScope)
            downloadSectionListFlowMap[chapterId] = flow
        }
        return flow
    }

    fun dispatch(action: DownloadChapterAction) {
        when (action) {
            is DownloadChapterAction.HideDialog -> {
                screenModelScope.launch {
                    _deleteDialogUiState.value = DeleteChapterDialogUiState.Hide
                }
            }

            is DownloadChapterAction.ShowConfirmDialog -> {
                screenModelScope.launch {
                    _deleteDialogUiState.value = DeleteChapterDialogUiState.Show(action.data)
                }
            }
        }
    }

    /**
     * Each section's database record is deleted before its file is looked up by plan, course and
     * section id. A file that is missing, or that fails to delete, is only logged.
     */
    fun deleteSections(sections: List<SectionEntity>) {
        screenModelScope.launch {
            sections.forEach { entity ->
                deleteDownloadSection(entity)
                val downloadFile = takeDownloadFile(entity.planId, entity.courseId, entity.sectionId)
                val fileName = downloadFile.name
                if (!downloadFile.exists()) {
                    Log.d(TAG, "deleteCourse[not exist]：$fileName")
                    // Skips only the current section; the loop goes on with the rest.
                    return@forEach
                }
                if (downloadFile.delete()) {
                    Log.d(TAG, "deleteCourse[success]：$fileName")
                } else {
                    Log.d(TAG, "deleteCourse[fail]：$fileName")
                }
            }
            //删除已无小节的章节
            val chapterList = getDownloadChapterList(planId, courseId)
            // Runs after every listed section has been handled, so a chapter whose last section
            // was just removed now has an empty section list and is deleted as well.
            chapterList.forEach { entity ->
                val sectionList = getDownloadChapterSection(
                    entity.planId,
                    entity.courseId,
                    entity.chapterId
                )
                if (sectionList.isEmpty()) {
                    deleteDownloadChapter(entity)
                }
            }
        }
    }

    companion object {
        private const val TAG = "DownloadChapterListScreenModel"
    }
}
