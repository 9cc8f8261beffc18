package com.ixdalio.planmodulekotlin.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @desc EvaluateOptionModel
 */
@JsonClass(generateAdapter = true)
data class EvaluateOptionModel(
    /**
     * 选项code
     */
    @Json(name = "code") val code: String = "",
    /**
     * 选项内容
     */
    @Json(name = "content") val content: String = ""
)
