/*
 * Extends BaseModel with a nullable LiveInfoEntity payload, null until assigned.
 */
package com.ixdalio.planmodulekotlin.entities

import com.ixdalio.rx.network.BaseModel

/**
 * 直播主体数据
 */

class LiveInfoModel:BaseModel(){
    var data: LiveInfoEntity ? = null
}
