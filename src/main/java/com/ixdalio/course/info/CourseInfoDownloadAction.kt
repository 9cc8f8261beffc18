/*
 * Defines three sealed actions for the download dialog: show it for a course, request one
 * section's download, and hide it.
 */
package com.ixdalio.course.info

import com.ixdalio.app.service.course.model.CourseChapter
import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.course.download.model.DownloadSectionInfoWrapper

sealed interface CourseInfoDownloadAction {

    data class ShowDownloadDialog(val courseInfo: CourseInfo): CourseInfoDownloadAction
    /**
     * Holds the course, its chapter and the wrapped section together, so a single action has all
     * three.
     */
    data class GetDownload(val courseInfo: CourseInfo, val chapter: CourseChapter, val section: DownloadSectionInfoWrapper): CourseInfoDownloadAction
    data object HideDownloadDialog: CourseInfoDownloadAction
}
