package com.ixdalio.rx.network.ad

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All the app's ads: {data, message, status}.
 */
@JsonClass(generateAdapter = true)
class AdsResp(
    @Json(name = "data")
    val ads: List<AdModel> = listOf()
) : BaseResp()
