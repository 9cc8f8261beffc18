/*
 * Pairs a question (questionIndex, questionId, questionType, chapterId) with an answer, an
 * answerStatus and a readAnalyze flag. Every property has a default, so JSON missing a key still
 * decodes, and a missing readAnalyze comes out true.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAnswerQuestionModel(
    @Json(name = "questionIndex")
    val questionIndex: Int = 0,
    @Json(name = "questionId")
    val questionId: String = "",
    @Json(name = "answer")
    val answer: String = "",
    @Json(name = "readAnalyze")
    val readAnalyze: Boolean = true,
    @Json(name = "answerStatus")
    val status: AnswerStatue = AnswerStatue.None,
    @Json(name = "questionType")
    val questionType: QuestionType = QuestionType.None,
    @Json(name = "chapterId")
    val chapterId: String = ""
)
