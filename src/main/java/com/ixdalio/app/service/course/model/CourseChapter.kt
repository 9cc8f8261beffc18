/*
 * Holds one course chapter as a serializable record whose sections list nests further chapters of
 * the same type, so a whole chapter tree decodes at once.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode to empty values, null tags or
 * VideoLearningState.Unknown; studyState goes through VideoLearningStateSerializer instead of the
 * default encoding.
 */
@Serializable
data class CourseChapter(
    val currentTime: String = "",
    val duration: String = "",
    val id: String = "",
    val liveState: LabelTag? = null,
    val liveTime: String = "",
    val name: String = "",
    val onlineTime: String = "",
    val sections: List<CourseChapter> = listOf(),
    @Serializable(with = VideoLearningStateSerializer::class)
    val studyState: VideoLearningState = VideoLearningState.Unknown,
    val type: LabelTag? = null
)
