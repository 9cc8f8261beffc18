package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

/**
 * 培训年度
 */
@Serializable
data class TrainingYear(
    val value: String = "",

    val title: String = ""
)
