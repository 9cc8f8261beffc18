/*
 * Serializable titled group of ArchiveCourseItem children, with both fields defaulting when
 * absent.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable
data class ArchiveCourseGroup(
    val children: List<ArchiveCourseItem> = emptyList(),
    val title: String = ""
)
