package com.ixdalio.rx.network.ad

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Ads of one location: {list, message, status}.
 */
@JsonClass(generateAdapter = true)
class AdResp(
    @Json(name = "list")
    val adList: List<AdModel> = listOf()
) : BaseResp()
