/*
 * Holds one paper report, read and written by a Moshi-generated adapter that maps each property to
 * the JSON key named in its @Json annotation.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A key missing from the input takes the property's default: zero, an empty name, "0" for the
 * answer duration, "0%" for the two rates, or an empty list for "questionTypeSummaries".
 */
@JsonClass(generateAdapter = true)
data class PaperReportModel(
        @Json(name = "score")
        val score: Double = 0.0,
        @Json(name = "name")
        val name: String = "",
        @Json(name = "totalScore")
        val totalScore: Double = 0.0,
        @Json(name = "answerDuration")
        val answerDuration: String = "0",
        @Json(name = "duration")
        val duration: Int = 0,
        @Json(name = "beatRate")
        val beatRate: String = "0%",
        @Json(name = "rightRate")
        val rightRate: String = "0%",
        @Json(name = "answerCount")
        val answerCount: Int = 0,
        @Json(name = "ranking")
        val ranking: Int = 0,
        @Json(name = "questionTypeSummaries")
        val list: List<QuestionListModel> = ArrayList()
)
