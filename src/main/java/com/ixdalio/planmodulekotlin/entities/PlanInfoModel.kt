package com.ixdalio.planmodulekotlin.entities

import com.ixdalio.rx.network.BaseModel

/**
 * 培训计划详情（及未选课程页）的返回
 */
class PlanInfoModel : BaseModel() {
    var data: PlanInfoEntity? = null
}
