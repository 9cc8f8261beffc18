/*
 * Holds one evaluation question: its text, answer options and preResult, each defaulted when
 * absent, plus a mutable result set after construction.
 */
package com.ixdalio.planmodulekotlin.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EvaluateQuestionModel(
    @Json(name = "content") val content: String = "",
    @Json(name = "options") val options: List<EvaluateOptionModel> = ArrayList(),
    @Json(name = "preResult") val preResult: String = ""
) {
    @Json(name = "result")
    var result: String = ""
}
