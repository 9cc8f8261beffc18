package com.ixdalio.course.plan.select

import com.ixdalio.app.service.course.model.CourseInfo

/**
 * 这个类是用来包装课程的。主要是用来添加的选中状态的
 */
internal data class CourseInfoWrapper(
    val info: CourseInfo,
    val checked: Boolean = true,
    val hour: Double = info.hour.toDoubleOrNull() ?: 0.0,
    val price: Double = info.price.toDoubleOrNull() ?: 0.0,
)
