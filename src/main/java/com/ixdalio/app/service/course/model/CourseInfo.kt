/*
 * Holds one course's details, chapters and display flags as a kotlinx-serializable value in which
 * every property has a default.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

/**
 * A key missing from decoded input takes its default: an empty string, false, an empty list or
 * null, except showAddToCart and showToolBar, which become true.
 */
@Serializable
data class CourseInfo(
    val autoplayNext: Boolean = false,
    val chapters: List<CourseChapter> = emptyList(),
    val cover: String = "",
    val description: String = "",
    val disableMessage: String = "",
    val duration: String = "",
    val examTag: LabelTag? = null,
    val hour: String = "",
    val id: String = "",
    val live: Boolean = false,
    val name: String = "",
    val paid: Boolean = false,
    val preview: String = "",
    val price: String = "",
    val progress: Int? = null,
    val removable: Boolean = false,
    val selectedInOtherMessage: String = "",
    val showAddToCart: Boolean = true,
    val showToolBar: Boolean = true,
    val teacher: String = "",
    val type: LabelTag? = null,
)
