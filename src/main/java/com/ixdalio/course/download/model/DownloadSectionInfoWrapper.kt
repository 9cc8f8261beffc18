package com.ixdalio.course.download.model

import androidx.compose.runtime.MutableState
import com.ixdalio.app.service.course.model.CourseChapter
import com.ixdalio.app.service.course.model.VideoInfo
import com.ixdalio.course.download.database.SectionEntity

/**
 * One section of the download dialog: its ids, the section itself, the video info fetched for the
 * download, the stored row (null when not downloaded) and the live download status.
 */
class DownloadSectionInfoWrapper(
    val planId: String,
    val courseId: String,
    val chapterId: String,
    val sectionId: String,
    val section: CourseChapter,
    var videoInfo: VideoInfo?,
    val entity: SectionEntity?,
    val downloadStatus: MutableState<DownloadStatus>
)
