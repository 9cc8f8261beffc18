/*
 * Groups ArchiveInfo items under a title; defaults let either field be omitted when decoding.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable
data class TimelineItem(
    val items: List<ArchiveInfo> = listOf(),
    val title: String = ""
)
