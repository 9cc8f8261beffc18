/*
 * Bundles a chapter, its video and an optional download path, deriving the resume time and
 * face-verification positions from the video's own data.
 */
package com.ixdalio.course.info

import com.ixdalio.app.service.course.model.CourseChapter
import com.ixdalio.app.service.course.model.VideoInfo
import com.ixdalio.app.service.user.model.VerificationType

data class VideoInfoWrapper(
    val section: CourseChapter,
    val videoInfo: VideoInfo,
    val downloadVideoPath: String? = null,
    var currentTime: Int = if (videoInfo.needSaveProgress) videoInfo.currentTime else 0,
    val faceVerifyPositionList: MutableList<Int> = videoInfo.verifications.filter {
        /**
         * Face checks at time zero or less are dropped, leaving playback positions.
         */
        it.type == VerificationType.Face && it.time > 0
    }.map { it.time }.toMutableList(),
)
