package com.ixdalio.course.download.model

import com.ixdalio.app.service.course.model.CourseChapter

/**
 * A chapter of the download dialog with its section wrappers.
 */
data class DownloadChapterInfoWrapper(
    val chapter: CourseChapter,
    val sections: List<DownloadSectionInfoWrapper>
)
