/*
 * Serializable search category that groups resource items under a title.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults, so missing JSON keys decode as empty.
 */
@Serializable
data class SearchCategory(
    val items: List<ResourceItem> = emptyList(),
    val title: String = "",
    val value: String = ""
)

/**
 * True only when value is exactly "101", with no trimming.
 */
val SearchCategory.isCourse get() = this.value == "101"
