/*
 * Learning status of a video with an integer wire code and a display label; Unknown (-1) absorbs
 * unrecognised codes.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable(with = VideoLearningStateSerializer::class)
enum class VideoLearningState(val value: Int, val label: String) {
    NotStarted(0, "未开始"),
    InProgress(1, "学习中"),
    Completed(2, "已完成"),
    Unknown(-1, "")
}
