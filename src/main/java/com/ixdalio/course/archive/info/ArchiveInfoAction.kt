/*
 * Requests the archive info screen model accepts, each keyed by archive id.
 */
package com.ixdalio.course.archive.info

sealed interface ArchiveInfoAction {
    data class GetArchiveList(val archiveId: String) : ArchiveInfoAction

    data class UpdateOrganization(val archiveId: String) : ArchiveInfoAction
}
