package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.Json

/**
 * State of a user's answer to a question.
 */
enum class AnswerStatue(val value: String) {
    @Json(name = "none") None("none"),
    @Json(name = "right") Right("right"),
    @Json(name = "wrong") Wrong("wrong"),
    @Json(name = "unanswered") Unanswered("unanswered")
}
