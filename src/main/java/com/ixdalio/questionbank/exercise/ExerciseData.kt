package com.ixdalio.questionbank.exercise

import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.PaperInfoModel
import com.ixdalio.rx.network.questionbank.QuestionModel
import com.ixdalio.rx.network.questionbank.QuestionType
import com.ixdalio.rx.network.questionbank.SubjectiveScoreModel
import com.ixdalio.rx.network.questionbank.UserAnswerQuestionModel
import java.util.TreeMap

/**
 * The questions of one paper as far as they are loaded (pages of [pageSize] questions), where the
 * user is, and what is still to be sent. Indexes are 0-based over the whole paper; question
 * numbers are 1-based.
 */
class ExerciseData {

    /** A page of the paper; a negative offset means there is none. */
    class Page(val offset: Int) {
        fun isValid() = offset >= 0
    }

    var userId = ""
    var subjectId = ""
    var sectionId = ""
    var recordId = ""
    var solution = ExerciseSolution.Exercise
    var totalNumber = 0
    var currentQuestionIndex = 0
    /** Milliseconds left of an exam. */
    var examRemainingTime = 0L
    var pageSize = ApiQuestionBank.PAGE_SIZE

    private val questions = TreeMap<Int, QuestionModel>()
    private val loadedPages = sortedSetOf<Int>()
    private val requestedPages = mutableSetOf<Int>()
    private val noQuestion = QuestionModel()

    val currentQuestion: QuestionModel
        get() = questions[currentQuestionIndex] ?: noQuestion

    val nextPage: Page
        get() = Page(if (loadedPages.isEmpty() || (loadedPages.last() + 1) * pageSize >= totalNumber) -1 else loadedPages.last() + 1)

    val previousPage: Page
        get() = Page(if (loadedPages.isEmpty()) -1 else loadedPages.first() - 1)

    /** True when the user is within a few questions of the loaded end and the next page is not asked for yet. */
    val needLoadingNextPage: Boolean
        get() = questions.isNotEmpty() && currentQuestionIndex >= questions.lastKey() - PRELOAD && nextPage.offset !in requestedPages

    val needLoadingPreviousPage: Boolean
        get() = questions.isNotEmpty() && currentQuestionIndex <= questions.firstKey() + PRELOAD && previousPage.offset !in requestedPages

    /** Notes that [page] is being loaded, so it is asked for once; returns its offset. */
    fun request(page: Page): Int {
        requestedPages += page.offset
        return page.offset
    }

    fun addPage(info: PaperInfoModel) {
        totalNumber = info.totalSize
        if (info.recordId.isNotBlank()) recordId = info.recordId
        loadedPages += info.pageOffset
        requestedPages += info.pageOffset
        setQuestions(info.list, info.pageOffset * pageSize)
    }

    fun setQuestions(list: List<QuestionModel>, offset: Int = 0) {
        list.forEachIndexed { i, question ->
            question.questionNumber = offset + i + 1
            questions[offset + i] = question
        }
        if (totalNumber < questions.size) totalNumber = questions.size
    }

    fun isLastQuestion() = currentQuestionIndex >= totalNumber - 1

    fun setCurrentQuestionByNumber(number: Int) {
        currentQuestionIndex = (number - 1).coerceIn(0, maxOf(totalNumber - 1, 0))
    }

    /** The loaded questions by type, each type in the order it first comes in the paper. */
    fun questionGroupByType(): Map<QuestionType, List<QuestionModel>> = questions.values.groupBy { it.type }

    /** Answers changed since they were last sent. */
    fun modifiedAnswers(): List<UserAnswerQuestionModel> =
        questions.filterValues { it.userAnswerWrapper.isModified }.map { (index, question) -> answerOf(index, question) }

    fun allAnswers(): List<UserAnswerQuestionModel> = questions.map { (index, question) -> answerOf(index, question) }

    fun answersSent(answers: List<UserAnswerQuestionModel>) {
        answers.forEach { questions[it.questionIndex]?.userAnswerWrapper?.isModified = false }
    }

    fun hasAnsweredSubjective() =
        questions.values.any { it.type == QuestionType.Subjective && it.userAnswerWrapper.showAnswer.isNotBlank() }

    fun subjectiveScores(): List<SubjectiveScoreModel> = questions.values
        .filter { it.type == QuestionType.Subjective && it.userAnswerWrapper.showAnswer.isNotBlank() }
        .map { SubjectiveScoreModel(it.questionId, it.questionScore.userScore) }

    fun unansweredCount() = totalNumber - questions.values.count { it.userAnswerWrapper.showAnswer.isNotBlank() }

    private fun answerOf(index: Int, question: QuestionModel) = UserAnswerQuestionModel(
        index, question.questionId, question.userAnswerWrapper.showAnswer, question.isReadAnalyze,
        question.userAnswerWrapper.answerStatus, question.type, question.sectionId ?: sectionId
    )

    private companion object {
        const val PRELOAD = 5
    }
}
