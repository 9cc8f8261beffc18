/*
 * Extends BaseModel with a nullable String payload, null until assigned.
 */
package com.ixdalio.planmodulekotlin.entities

import com.ixdalio.rx.network.BaseModel

/**
 * 直播地址的实体
 */

class LiveUrlModel:BaseModel(){
   var data:String? = null
}
