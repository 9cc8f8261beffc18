package com.ixdalio.planmodulekotlin.network

import com.ixdalio.rx.network.BaseResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @desc EvaluateInfoResp 问卷列表响应
 */
@JsonClass(generateAdapter = true)
data class EvaluateInfoResp(@Json(name = "data") val data: EvaluateInfoModel? = null):
        BaseResp()
