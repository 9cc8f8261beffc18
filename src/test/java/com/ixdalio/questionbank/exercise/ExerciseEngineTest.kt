package com.ixdalio.questionbank.exercise

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.activity.PaperReportActivity
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.RxServer
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.QuestionSource
import com.ixdalio.rx.network.questionbank.QuestionType
import com.ixdalio.rx.network.questionbank.UserAnswerQuestionModel
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The exercise screens against the server stand-in: a practice answer is marked on screen and
 * sent when the screen is left, a wrong-list practice takes a question off once answered right,
 * an exam is handed in, self-scored and reported, and its analysis opens at a question with the
 * answer shown while the answer card moves between questions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RxApplication::class)
class ExerciseEngineTest {
    @get:Rule
    val rx = RxServer()
    private val fail: (Int, String) -> Unit = { code, msg -> throw AssertionError("$code $msg") }

    @Before
    fun start() {
        await<Any?> { done ->
            ApiUser.signIn("", "13800000001", "123456", object : Network.OnResponseModelListener<UserModel.UserInfoModel> {
                override fun onSuccess(model: UserModel.UserInfoModel?) = done(model)
                override fun onError(message: String) = throw AssertionError(message)
                override fun onFailure(status: Int, message: String) = throw AssertionError(message)
            })
        }
        // The native question views; the web ones differ only in how the text is drawn.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
            .edit().putBoolean("useWeb", false).commit()
    }

    @Test
    fun practiceMarksTheChoiceAndSendsItWhenLeft() {
        val controller = Robolectric.buildActivity(
            ChapterExerciseActivity::class.java,
            ChapterExerciseActivity.getIntent(ApplicationProvider.getApplicationContext(), "qs1", "ch1s1", QuestionType.All)
        ).setup()
        val activity = controller.get()
        waitForQuestions(activity, 3)
        choose(activity, "A")
        assertEquals("回答错误", activity.findViewById<TextView>(R.id.view_answer_label).text.toString())
        assertEquals("正确答案 B", activity.findViewById<TextView>(R.id.view_right_answer).text.toString())
        controller.pause()
        eventually { await { done -> ApiQuestionBank.getWrongList("qs1", done, fail) }.single == 1 }
    }

    @Test
    fun aChoiceTakenBackInAMultipleChoiceIsLeftOutOfTheAnswerSent() {
        val activity = Robolectric.buildActivity(
            ChapterExerciseActivity::class.java,
            ChapterExerciseActivity.getIntent(ApplicationProvider.getApplicationContext(), "qs1", "ch1s1", QuestionType.Multiple)
        ).setup().get()
        waitForQuestions(activity, 1)
        // the only question is the last one, so every change of the answer is sent; B is taken back
        for ((code, sent) in listOf("A" to "A", "B" to "AB", "C" to "ABC", "B" to "AC")) {
            choose(activity, code)
            eventually { sentMultipleAnswer() == sent }
        }
    }

    private fun sentMultipleAnswer() = await { done ->
        ApiQuestionBank.chapterPaperInfo("qs1", "ch1s1", QuestionType.Multiple, success = done, failure = fail)
    }.list[0].userAnswerWrapper.showAnswer

    @Test
    fun wrongListPracticeTakesARightlyAnsweredQuestionOff() {
        await<Unit> { done ->
            ApiQuestionBank.chapterAnswerQuestion("", "qs1", "ch1s1", 0, QuestionType.All,
                listOf(UserAnswerQuestionModel(0, "q1", "A", questionType = QuestionType.Single)),
                { done(Unit) }, fail)
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WrongExerciseActivity.startWrongExercise(host, "qs1", QuestionSource.WrongSingle)
        val controller = Robolectric.buildActivity(WrongExerciseActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        waitForQuestions(controller.get(), 1)
        choose(controller.get(), "B")
        assertEquals("你的回答正确", controller.get().findViewById<TextView>(R.id.view_answer_label).text.toString())
        controller.pause()
        eventually { await { done -> ApiQuestionBank.getWrongList("qs1", done, fail) }.count == 0 }
    }

    @Test
    fun examIsHandedInSelfScoredAndReported() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ExamExerciseActivity.startExamExercise(host, "qs1", "p1", "低压电工模拟考试一")
        val activity = Robolectric.buildActivity(ExamExerciseActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitForQuestions(activity, 4)
        choose(activity, "B")
        // An exam keeps the right answer hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.question_answer).visibility)

        activity.onAnswerCardClicked(4)
        idle()
        activity.findViewById<EditText>(R.id.view_subjective_input).setText("脱离电源，心肺复苏")
        activity.findViewById<TextView>(R.id.view_subjective_action).performClick()
        activity.findViewById<TextView>(R.id.exercise_submit_paper).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually { activity.findViewById<TextView>(R.id.exercise_submit_paper).text.toString() == "查看成绩" }

        activity.findViewById<EditText>(R.id.view_score_input).setText("8")
        activity.findViewById<TextView>(R.id.exercise_submit_paper).performClick()
        eventually { shadowOf(activity).peekNextStartedActivity() != null }
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(PaperReportActivity::class.java.name, report.component?.className)
        val score = await { done -> ApiQuestionBank.getPaperReport("qs1", report.getStringExtra("recordId")!!, done, fail) }.score
        assertEquals(10.0, score, 0.0)
    }

    @Test
    fun analysisOpensAtTheCardsQuestionAndTheAnswerCardMovesOn() {
        val paper = await { done -> ApiQuestionBank.examPaperInfo("qs1", "p1", done, fail) }
        await<Unit> { done ->
            ApiQuestionBank.submitPaper("", "qs1", paper.recordId, emptyList(),
                listOf(UserAnswerQuestionModel(0, "q1", "A", questionType = QuestionType.Single)), { done(Unit) }, fail)
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ExamAnalyzeExerciseActivity.startExamAnalyzeExerciseActivity(host, "qs1", paper.recordId, number = 1)
        val activity = Robolectric.buildActivity(ExamAnalyzeExerciseActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitForQuestions(activity, 4)
        assertEquals("回答错误", activity.findViewById<TextView>(R.id.view_answer_label).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.question_analyze).visibility)

        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_answer_card, 0)
        idle()
        val card = activity.supportFragmentManager.findFragmentByTag("AnswerCard")!!.requireView() as ViewGroup
        cells(card).first { it.text.toString() == "3" }.performClick()
        idle()
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.exercise_pager).currentItem)
    }

    /** The text views of a view tree. */
    private fun cells(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { cells(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitForQuestions(activity: Activity, count: Int) = eventually {
        activity.findViewById<ViewPager2>(R.id.exercise_pager).adapter?.itemCount == count &&
            activity.findViewById<View?>(R.id.view_answer_frame) != null
    }

    /** Taps the choice with this code in the question on screen. */
    private fun choose(activity: Activity, code: String) {
        val choices = activity.findViewById<ViewGroup>(R.id.view_answer_frame).getChildAt(0) as ViewGroup
        (0 until choices.childCount).map { choices.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.view_item_code).text.toString() == code }
            .performClick()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun eventually(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) idle()
        assertTrue("timed out", condition())
    }

    private fun <T> await(call: (done: (T) -> Unit) -> Unit): T {
        var result: Any? = NONE
        call { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result === NONE && System.currentTimeMillis() < end) idle()
        assertTrue("timed out", result !== NONE)
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private companion object {
        val NONE = Any()
    }
}
