package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

/**
 * Course category (课程分类)
 */
@Serializable
data class CourseCategory(
    val id: String = "",
    val name: String = "",
    val children: List<CourseCategory> = emptyList()
) : java.io.Serializable
