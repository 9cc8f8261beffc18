/*
 * Serializable description of one video: id, URL, resume position, playback flags, progress
 * saving, verifications and view type; every field has a default, so absent keys still decode.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.Serializable

@Serializable
data class VideoInfo (
    val currentTime: Int = 0,
    val draggable: Boolean = false,
    val enableBackground: Boolean = false,
    val enableSpeed: Boolean = false,
    val id: String = "",
    val needSaveProgress: Boolean = true,
    val url: String = "",
    val verifications: List<VideoVerification> = emptyList(),
    val viewTypes: ViewType = ViewType.Unknown,
)
