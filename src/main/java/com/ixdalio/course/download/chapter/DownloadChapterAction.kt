/*
 * Actions that either open the confirmation dialog with a list of sections or close it.
 */
package com.ixdalio.course.download.chapter

import com.ixdalio.course.download.database.SectionEntity

sealed interface DownloadChapterAction {
    data class ShowConfirmDialog(
        val data: List<SectionEntity>,
    ) : DownloadChapterAction
    data object HideDialog : DownloadChapterAction

}
