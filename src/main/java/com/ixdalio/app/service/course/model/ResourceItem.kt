/*
 * Describes one course or plan entry, decodable with kotlinx.serialization and also
 * Java-serializable.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking any key still decodes.
 */
@Serializable
data class ResourceItem(
    val courseId: String = "",
    val cover: String = "",
    val hour: String = "",
    val paid: Boolean = false,
    val planId: String = "",
    val price: String = "",
    val progress: Int? = null,
    val showAddToCart: Boolean = false,
    val summary: String = "",
    val tag: LabelTag? = null,
    val title: String = "",
    val type: ResourceType = ResourceType.Unknown,
    val year: String = ""
) : java.io.Serializable
