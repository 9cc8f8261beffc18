package com.ixdalio.app.service.course.model

data class ApplyArchiveParam(
    val courseList: List<ApplyArchiveCourseInfo> = emptyList(),
    val year: String = "",
    val series:String = ""
)
