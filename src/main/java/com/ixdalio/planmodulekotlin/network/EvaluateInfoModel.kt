/*
 * Holds an evaluation's question category list, planName and evaluationName for Moshi's generated
 * adapter; absent fields fall back to empty defaults.
 */
package com.ixdalio.planmodulekotlin.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EvaluateInfoModel(
    @Json(name = "list") val list: List<EvaluateQuestionCategoryModel> = mutableListOf(),
    @Json(name = "planName") val planName: String = "",
    @Json(name = "evaluationName") val evaluationName:String = ""
)
