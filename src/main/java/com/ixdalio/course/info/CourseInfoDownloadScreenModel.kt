/*
 * Drives the download dialog of a course screen and starts section downloads. loadDownloads must
 * run before any dispatch, because the other methods read the plan and course fields it fills.
 * ShowDownloadDialog builds or reuses a tree of chapter and section wrappers, marks sections that
 * already have a stored row as Success, and publishes the tree through a state flow the dialog
 * observes. GetDownload asks CourseService for the section's video info and starts the download in
 * the application scope. When the download callback reports a file size, it writes the plan,
 * course, chapter and section rows in that order.
 */
package com.ixdalio.course.info

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.course.CourseService
import com.ixdalio.app.service.course.model.CourseChapter
import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.download.createDownload
import com.ixdalio.course.download.database.getDownloadSection
import com.ixdalio.course.download.database.insertDownloadChapter
import com.ixdalio.course.download.database.insertDownloadCourse
import com.ixdalio.course.download.database.insertDownloadPlan
import com.ixdalio.course.download.database.insertDownloadSection
import com.ixdalio.course.download.model.DownloadChapterInfoWrapper
import com.ixdalio.course.download.model.DownloadCourseInfoWrapper
import com.ixdalio.course.download.model.DownloadSectionInfoWrapper
import com.ixdalio.course.download.model.DownloadStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CourseInfoDownloadScreenModel : ScreenModel {

    private val courseService = CourseService()

    /**
     * Reading any of these lateinit fields before loadDownloads has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var planId: String
    lateinit var planCover: String
    lateinit var planName: String
    lateinit var planTag: String
    lateinit var courseId: String

    /**
     * Starts as Hide; Show carries the wrapper tree that the dialog renders.
     */
    private val _downloadDialogUiState =
        MutableStateFlow<DownloadDialogUiState>(DownloadDialogUiState.Hide)
    val downloadDialogUiState: StateFlow<DownloadDialogUiState> = _downloadDialogUiState.asStateFlow()

    override fun onDispose() {
        super.onDispose()
    }

    /**
     * Takes the plan and course of the screen; they name the downloaded files and rows.
     */
    fun loadDownloads(screen: CourseInfoScreen) {
        planId = screen.planId
        planCover = screen.planCover
        planName = screen.planName
        planTag = screen.planTag
        courseId = screen.courseId
    }

    fun dispatch(action: CourseInfoDownloadAction) {
        // Show and Hide emit inside screenModelScope, so they are cancelled with the model;
        // GetDownload launches its own coroutine.
        when (action) {
            is CourseInfoDownloadAction.ShowDownloadDialog -> {
                screenModelScope.launch {
                    showDownloadDialog(action.courseInfo)
                }
            }

            is CourseInfoDownloadAction.HideDownloadDialog -> {
                screenModelScope.launch {
                    _downloadDialogUiState.emit(DownloadDialogUiState.Hide)
                }
            }

            is CourseInfoDownloadAction.GetDownload -> {
                getDownload(
                    action.courseInfo,
                    action.chapter,
                    action.section
                )
            }
        }
    }

    // Builds the download tree for the course once (looking up already downloaded sections) and caches it.
    private suspend fun showDownloadDialog(courseInfo: CourseInfo) {
        // The cache key is plan id and course id joined by a slash, so plan p1 and course c9 give
        // p1/c9. The key uses courseInfo.id, while the stored-section lookups below use the
        // courseId field.
        var wrappers = downloadMap["$planId/${courseInfo.id}"] ?: run {
            val chapterWrappers = courseInfo.chapters.map { chapterInfo ->
                DownloadChapterInfoWrapper(chapterInfo, chapterInfo.sections.map { sectionInfo ->
                    val entity = getDownloadSection(
                        planId,
                        courseId,
                        chapterId = chapterInfo.id,
                        sectionId = sectionInfo.id
                    )
                    // A section with a stored row starts as Success and one without starts as
                    // Unknown. The status is Compose mutable state, so composables reading it see
                    // later changes.
                    DownloadSectionInfoWrapper(
                        planId,
                        courseId,
                        chapterInfo.id,
                        sectionInfo.id,
                        sectionInfo,
                        null,
                        entity,
                        mutableStateOf(if (entity == null) DownloadStatus.Unknown else DownloadStatus.Success)
                    )
                })
            }
            DownloadCourseInfoWrapper(courseInfo, chapterWrappers).also {
                downloadMap["$planId/${courseInfo.id}"] = it
            }
        }

        // Emits the same cached instance each time, so a reopened dialog shows the statuses as
        // they stand now.
        _downloadDialogUiState.emit(DownloadDialogUiState.Show(wrappers))
    }

    private fun getDownload(
        courseInfo: CourseInfo,
        chapter: CourseChapter,
        section: DownloadSectionInfoWrapper
    ) {
        // The service call runs in screenModelScope and is cancelled if the model is disposed
        // first. createDownload is given the application scope, so work started there can outlive
        // the screen.
        screenModelScope.launch {
            try {
                val download = courseService.getCourseVideoDownload(
                    planId,
                    courseId,
                    section.sectionId
                )

                // Stored on the wrapper before the call below, so the wrapper handed to
                // createDownload carries the fetched info.
                section.videoInfo = download

                createDownload(
                    CourseModuleExchanger.applicationScope(),
                    section
                ) { fileSize ->
                    CourseModuleExchanger.applicationScope().launch {
                        // These inserts run one after another in a single coroutine, going from
                        // plan down to section with the reported file size last.
                        insertDownloadPlan(planId, planCover, planName, planTag)
                        insertDownloadCourse(planId, courseInfo)
                        insertDownloadChapter(planId, courseId, chapter)
                        insertDownloadSection(section, fileSize)
                    }
                }
            } catch (e: Exception) {
                // This catch covers the service call and the call to createDownload. The inserts
                // run in a separate coroutine and are not caught here. The toast shows the
                // exception message, or a fixed text when the message is null.
                Log.d(TAG, "getDownload: ", e)
                CourseModuleExchanger.showToast(e.message ?: "视频缓存获取失败")
            }
        }
    }

    companion object {
        private const val TAG = "CourseInfoDownloadScreenModel"

        /**
         * Shared by every instance of this model for the life of the process and keyed by plan id
         * and course id, so a tree built once is reused, with its live statuses, each time the dialog
         * opens again.
         */
        private val downloadMap = mutableMapOf<String, DownloadCourseInfoWrapper>()
    }

}
