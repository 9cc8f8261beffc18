/*
 * Holds a report's score, counts, rates, time, days, suggestion and ranking. Moshi generates its
 * adapter, so absent keys take the defaults shown, and the JSON key "answerCount" fills
 * answeredCount.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportModel(
        @Json(name = "score")val score: Double = 0.0,
        @Json(name = "answerCount")val answeredCount: Int = 0,
        @Json(name = "beatRate")val beatRate: String = "0%",
        @Json(name = "rightRate")val rightRate: String = "0%",
        @Json(name = "time")val time: String = "0",
        @Json(name = "days")val days: Int = 0,
        @Json(name = "suggest")val suggest: String = "",
        @Json(name = "ranking")val ranking: Int = 0)
