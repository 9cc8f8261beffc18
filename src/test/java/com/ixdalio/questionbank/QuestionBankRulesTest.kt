package com.ixdalio.questionbank

import android.app.Application
import android.os.Looper
import com.ixdalio.rx.RxServer
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.questionbank.AnswerStatue
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.ExamAnalysisType
import com.ixdalio.rx.network.questionbank.PaperStatus
import com.ixdalio.rx.network.questionbank.QuestionModel
import com.ixdalio.rx.network.questionbank.QuestionSource
import com.ixdalio.rx.network.questionbank.QuestionType
import com.ixdalio.rx.network.questionbank.SubjectiveScoreModel
import com.ixdalio.rx.network.questionbank.UserAnswerQuestionModel
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The rules the question bank rests on, through ApiQuestionBank against the server stand-in:
 * practice answers marked (multiple choice in any order), wrong answers listed and taken off once
 * answered right, exam scoring with self-scored subjective answers capped at full marks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestionBankRulesTest {
    @get:Rule
    val rx = RxServer()
    private val user = "13800000001"

    @Before
    fun start() {
        await<Any?> { done ->
            ApiUser.signIn("", user, "123456", object : Network.OnResponseModelListener<UserModel.UserInfoModel> {
                override fun onSuccess(model: UserModel.UserInfoModel?) = done(model)
                override fun onError(message: String) = throw AssertionError(message)
                override fun onFailure(status: Int, message: String) = throw AssertionError(message)
            })
        }
    }

    private fun <T> await(call: (done: (T) -> Unit) -> Unit): T {
        var result: Any? = NONE
        call { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result === NONE && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", result !== NONE)
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private val fail: (Int, String) -> Unit = { code, msg -> throw AssertionError("$code $msg") }

    private fun answer(q: QuestionModel, text: String) =
        UserAnswerQuestionModel(q.questionNumber - 1, q.questionId, text, questionType = q.type)

    @Test
    fun practiceAnswersAreMarkedAndWrongOnesListedUntilAnsweredRight() {
        val paper = await { done -> ApiQuestionBank.chapterPaperInfo("qs1", "ch1s1", QuestionType.All, success = done, failure = fail) }
        val (q1, q2, q3) = paper.list
        await<Unit> { done ->
            ApiQuestionBank.chapterAnswerQuestion(user, "qs1", "ch1s1", 3, QuestionType.All,
                listOf(answer(q1, "A"), answer(q2, "CA"), answer(q3, "B")), { done(Unit) }, fail)
        }
        val wrong = await { done -> ApiQuestionBank.getWrongList("qs1", done, fail) }
        assertEquals(listOf(1, 1, 0, 1), listOf(wrong.count, wrong.single, wrong.multiple, wrong.weekSingle))
        val info = await { done -> ApiQuestionBank.getSubjectInfo("qs1", QuestionType.All.value, done, fail) }
        assertEquals("3/4", info.list[0].numberInfo)
        assertEquals(PaperStatus.Answered, info.list[0].list[0].status)

        val practice = await { done -> ApiQuestionBank.wrongPaperInfo("qs1", QuestionSource.WrongSingle, true, success = done, failure = fail) }
        assertEquals(listOf("q1"), practice.list.map { it.questionId })
        assertEquals("A", practice.list[0].userAnswerWrapper.showAnswer)
        assertEquals(AnswerStatue.Wrong, practice.list[0].userAnswerWrapper.answerStatus)
        await<Unit> { done ->
            ApiQuestionBank.wrongAnswerQuestion(user, "qs1", QuestionSource.WrongSingle, listOf(answer(practice.list[0], "B")), { done(Unit) }, fail)
        }
        assertEquals(0, await { done -> ApiQuestionBank.getWrongList("qs1", done, fail) }.count)
    }

    @Test
    fun examIsScoredWithSubjectiveScoresCappedAtFullMarks() {
        val paper = await { done -> ApiQuestionBank.examPaperInfo("qs1", "p1", done, fail) }
        assertEquals(4, paper.totalSize)
        assertEquals(3600, paper.examDuration)
        val byId = paper.list.associateBy { it.questionId }
        await<Unit> { done ->
            ApiQuestionBank.examAnswerQuestion(user, "qs1", paper.recordId,
                listOf(answer(byId.getValue("q1"), "B"), answer(byId.getValue("q2"), "A")), { done(Unit) }, fail)
        }
        await<Unit> { done ->
            ApiQuestionBank.submitPaper(user, "qs1", paper.recordId, listOf(SubjectiveScoreModel("q6", 15.0)),
                listOf(answer(byId.getValue("q3"), "B"), answer(byId.getValue("q6"), "脱离电源")), { done(Unit) }, fail)
        }
        val report = await { done -> ApiQuestionBank.getPaperReport("qs1", paper.recordId, done, fail) }
        assertEquals(14.0, report.score, 0.0)
        assertEquals(18.0, report.totalScore, 0.0)
        assertEquals(4, report.answerCount)
        val wrong = await { done -> ApiQuestionBank.examAnalysis("qs1", paper.recordId, ExamAnalysisType.Wrong, done, fail) }
        assertEquals(listOf("q2"), wrong.map { it.questionId })
        val again = await<String> { done ->
            ApiQuestionBank.submitPaper(user, "qs1", paper.recordId, emptyList(), emptyList(), { done("ok") }, { _, m -> done(m) })
        }
        assertEquals("试卷已提交", again)
    }

    private companion object {
        val NONE = Any()
    }
}
