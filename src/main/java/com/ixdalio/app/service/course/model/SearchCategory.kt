package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

/**
 * With defaults on every field, a missing items key decodes as an empty list.
 */
@Serializable
data class SearchCategory(
    val items: List<ResourceItem> = emptyList(),
    val title: String = "",
    val value: String = ""
)
