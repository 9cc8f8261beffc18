/*
 * Holds the values a course filter can carry. Each field defaults to null or an empty string, so a
 * no-argument instance carries no filter values.
 */
package com.ixdalio.course.plan.info.layout

import com.ixdalio.app.service.course.model.CourseCategory
import com.ixdalio.app.service.course.model.StudyState

data class UnselectedFilterResult(
    /** 课程类型 */
    val courseType: StudyState? = null,
    /** 学习状态 */
    val studyState: StudyState? = null,
    /** 课程名称 */
    val courseName: String = "",
    /** 课程时间(最小值) */
    val hourRangeStart: String = "",
    /** 课程时间(最大值) */
    val hourRangeEnd: String = "",
    /** 课程分类 */
    val mainCategory: CourseCategory? = null,
)
