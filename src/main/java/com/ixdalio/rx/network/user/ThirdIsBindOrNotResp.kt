/*
 * Holds a bind-check response whose data defaults to ThirdLoginModel with isBind false when
 * absent.
 */
package com.ixdalio.rx.network.user

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ThirdIsBindOrNotResp(
    @Json(name = "data") val data: ThirdLoginModel? = ThirdLoginModel(false)
) : BaseResp()
