package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 主观题提交评分
 */
@JsonClass(generateAdapter = true)
data class SubjectiveScoreModel(
    /**
     * 题目ID
     */
    @Json(name = "questionId")
    val questionId: String = "",
    /**
     * 题目得分
     */
    @Json(name = "score")
    val score: Double = 0.0
)
