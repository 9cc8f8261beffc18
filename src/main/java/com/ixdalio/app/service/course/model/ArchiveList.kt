package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

/**
 * Archive list (归档列表)
 */
@Serializable
data class ArchiveList(
    val declarable: Boolean = false,
    val timelines: List<TimelineItem> = emptyList(),
    val tip: String = ""
)
