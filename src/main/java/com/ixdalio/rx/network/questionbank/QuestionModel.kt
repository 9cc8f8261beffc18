package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One question. The user's stored answer comes as userAnswer/status and is kept and changed
 * through userAnswerWrapper; subjective scores through questionScore.
 */
@JsonClass(generateAdapter = true)
data class QuestionModel(
    @Json(name = "id") val questionId: String = "",
    @Json(name = "chapterId") val sectionId: String? = null,
    @Json(name = "htmlContent") val htmlContent: String = "",
    @Json(name = "content") val content: String = "",
    @Json(name = "images") val imageList: List<String>? = null,
    @Json(name = "type") val type: QuestionType = QuestionType.None,
    @Json(name = "userAnswer") val _userAnswerOld: String? = null,
    @Json(name = "isFavor") var isFavor: Boolean = false,
    @Json(name = "score") val _score: Double? = null,
    @Json(name = "userScore") val _userScore: Double? = null,
    @Json(name = "choices") val choices: List<ChoiceModel> = arrayListOf(),
    @Json(name = "answer") val answer: String = "",
    @Json(name = "status") val _status: AnswerStatue? = null,
    @Json(name = "analyze") val analyze: AnalyzeModel = AnalyzeModel(),
    @Json(name = "statistic") val statistic: StatisticModel = StatisticModel()
) {
    @Json(name = "isReadAnalyze")
    var isReadAnalyze: Boolean = false

    @Json(name = "questionNumber")
    var questionNumber: Int = 0

    @Transient
    val userAnswerWrapper = UserAnswerWrapper(this)

    @Transient
    val questionScore = QuestionScore(_score ?: 0.0, _userScore)
}

/**
 * The user's answer to one question: the one shown, whether it is right, and its state.
 * Objective answers are option codes; their order does not count ("CA" equals "AC").
 */
class UserAnswerWrapper(private val question: QuestionModel) {

    var showAnswer: String = question._userAnswerOld ?: ""
        private set

    var answerStatus: AnswerStatue = question._status ?: AnswerStatue.None

    /** True when the answer has changed since it was last sent. */
    var isModified = false

    val isAnswerRight: Boolean
        get() = showAnswer.isNotBlank() && normalize(showAnswer) == normalize(question.answer)

    fun modifyUserAnswer(answer: String) {
        if (answer == showAnswer) return
        showAnswer = answer
        isModified = true
        answerStatus = when {
            answer.isBlank() -> AnswerStatue.Unanswered
            question.type == QuestionType.Subjective -> AnswerStatue.None
            isAnswerRight -> AnswerStatue.Right
            else -> AnswerStatue.Wrong
        }
    }

    private fun normalize(answer: String): String =
        if (question.type == QuestionType.Subjective) answer.trim()
        else answer.filter { it.isLetterOrDigit() }.uppercase().toCharArray().sorted().joinToString("")
}

/**
 * Full marks of a question and the score the user gave a subjective answer.
 */
class QuestionScore(val score: Double, savedUserScore: Double?) {
    var userScore: Double = savedUserScore ?: 0.0
    val isUserScoreSaved: Boolean = savedUserScore != null
}

@JsonClass(generateAdapter = true)
data class ChoiceModel(
    @Json(name = "code") val code: String = "",
    @Json(name = "content") val content: String = ""
)

@JsonClass(generateAdapter = true)
data class AnalyzeModel(
    @Json(name = "content") val contentText: String = "",
    @Json(name = "images") val imageList: List<String> = arrayListOf()
)

@JsonClass(generateAdapter = true)
data class StatisticModel(
    @Json(name = "answerCount") val answerCount: Int = 0,
    @Json(name = "rightCount") val rightCount: Int = 0,
    @Json(name = "wrongCount") val wrongCount: Int = 0,
    @Json(name = "count") val count: Int = 0,
    @Json(name = "rightRate") val rightRate: String = "0%",
    @Json(name = "fallibility") val fallibility: String? = ""
)
