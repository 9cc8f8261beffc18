package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.Json

/**
 * Kinds of exam paper: mock exams and past papers; tag is the short label of a history row.
 */
enum class PaperType(val value: String, val description: String, val tag: String) {
    @Json(name = "all") All("all", "全部", ""),
    @Json(name = "mock") Mock("mock", "模拟考试", "模考"),
    @Json(name = "past") Past("past", "历年真题", "真题")
}
