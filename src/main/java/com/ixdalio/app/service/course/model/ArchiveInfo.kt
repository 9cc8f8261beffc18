/*
 * Models one archive entry for kotlinx.serialization; because every property has a default, keys
 * missing from input decode to false, empty strings, an empty list or null.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

/**
 * Only state and tag can be null, so readers must check them before use.
 */
@Serializable
data class ArchiveInfo(
    val archiveViewable: Boolean = false,
    val assessmentHour: String = "",
    val certificateViewable: Boolean = false,
    val courseGroup: List<ArchiveCourseGroup> = emptyList(),
    val cover: String = "",
    val enableResubmit: Boolean = false,
    val id: String = "",
    val name: String = "",
    val obtainedHour: String = "",
    val organizationUpdatable: Boolean = false,
    val state: LabelTag? = null,
    val tag: LabelTag? = null,
    val time: String = ""
)
