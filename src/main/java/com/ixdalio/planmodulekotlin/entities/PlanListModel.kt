package com.ixdalio.planmodulekotlin.entities

import com.ixdalio.rx.network.BaseModel

/**
 * 培训计划列表的返回; status 301 carries the page to open in redirect.
 */
class PlanListModel : BaseModel() {
    var list: List<PlanListEntity>? = null
    var redirect: String? = null
}
