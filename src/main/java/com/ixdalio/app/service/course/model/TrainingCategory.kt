/*
 * A training category with nested categories, resource items, an icon and a value code, all empty
 * by default.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

/**
 * Both serializers apply: kotlinx for encoded data, java.io for Java object serialization.
 */
@Serializable
data class TrainingCategory(
    val categories: List<CourseCategory> = listOf(),
    val icon: String = "",
    val items: List<ResourceItem> = listOf(),
    val title: String = "",
    val value: String = "",
) : java.io.Serializable
