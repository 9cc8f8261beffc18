/*
 * Names the three requests a screen passes to ArchiveListScreenModel.dispatch.
 */
package com.ixdalio.course.archive.list

sealed interface ArchiveListAction {
    data object GetArchiveList : ArchiveListAction
    data class ViewCertificate(val archiveId: String) : ArchiveListAction
    data object HideDialog : ArchiveListAction
}
