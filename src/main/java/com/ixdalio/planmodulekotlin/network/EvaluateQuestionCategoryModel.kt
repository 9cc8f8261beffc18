package com.ixdalio.planmodulekotlin.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @desc EvaluateQuestionCategoryModel 问卷类别
 */
@JsonClass(generateAdapter = true)
data class EvaluateQuestionCategoryModel(
    @Json(name = "list") val list: List<EvaluateQuestionModel> = arrayListOf(),
    @Json(name = "name") val name: String = ""
)
