package com.ixdalio.course.download.model

import com.ixdalio.app.service.course.model.CourseInfo

/**
 * The download tree of one course: the course and its chapter wrappers.
 */
data class DownloadCourseInfoWrapper(
    val courseInfo: CourseInfo,
    val chapters: List<DownloadChapterInfoWrapper>
)
