/*
 * Extends BaseModel with a nullable LiveRecordInfoEntity payload, null until assigned.
 */
package com.ixdalio.planmodulekotlin.entities

import com.ixdalio.rx.network.BaseModel

/**
 * 课程录播数据
 */
class LiveRecordInfoModel : BaseModel() {
    var data: LiveRecordInfoEntity? = null
}
