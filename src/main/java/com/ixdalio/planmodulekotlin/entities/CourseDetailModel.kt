package com.ixdalio.planmodulekotlin.entities

import com.ixdalio.rx.network.BaseModel

/**
 * 课程详情的返回
 */
class CourseDetailModel : BaseModel() {
    var data: CourseDetailEntity? = null
}
