package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.Json

/**
 * Question types; value is the server's string (query parameter and JSON), description the label.
 */
enum class QuestionType(val value: String, val description: String) {
    @Json(name = "all") All("all", "全部题型"),
    @Json(name = "none") None("none", ""),
    @Json(name = "single") Single("single", "单选题"),
    @Json(name = "multiple") Multiple("multiple", "多选题"),
    @Json(name = "judgment") Judgment("judgment", "判断题"),
    @Json(name = "subjective") Subjective("subjective", "主观题")
}
