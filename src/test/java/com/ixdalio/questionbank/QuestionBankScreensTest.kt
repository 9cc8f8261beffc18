package com.ixdalio.questionbank

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import com.ixdalio.questionbank.activity.FavorListActivity
import com.ixdalio.questionbank.adapter.FirstIntoCategoryAdapter
import com.ixdalio.questionbank.activity.FeedbackActivity
import com.ixdalio.questionbank.activity.PaperDescriptionActivity
import com.ixdalio.questionbank.activity.PaperListActivity
import com.ixdalio.questionbank.activity.ReportActivity
import com.ixdalio.questionbank.exercise.ChapterExerciseActivity
import com.ixdalio.questionbank.exercise.CollectExerciseActivity
import com.ixdalio.questionbank.exercise.ExamAnalyzeExerciseActivity
import com.ixdalio.questionbank.exercise.ExamExerciseActivity
import com.ixdalio.questionbank.exercise.WrongExerciseActivity
import com.ixdalio.questionbank.fragment.QuestionBankFragment
import com.ixdalio.questionbank.view.MyRecyclerView
import com.ixdalio.rx.RxServer
import com.ixdalio.rx.network.questionbank.PaperStatus
import com.ixdalio.rx.network.questionbank.PaperType
import com.ixdalio.rx.network.questionbank.QuestionSource
import com.ixdalio.rx.utils.UserManager
import org.junit.Rule
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixdalio.questionbank.activity.ExamHistoryActivity
import com.ixdalio.questionbank.activity.PaperReportActivity
import com.ixdalio.questionbank.activity.SearchActivity
import com.ixdalio.questionbank.activity.SubjectCategoryActivity
import com.ixdalio.questionbank.activity.WrongListActivity
import com.ixdalio.questionbank.utils.PreferenceUtil
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.ApiSubjectCache
import com.ixdalio.rx.network.questionbank.QuestionModel
import com.ixdalio.rx.network.questionbank.QuestionType
import com.ixdalio.rx.network.questionbank.UserAnswerQuestionModel
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The question bank's screens against the server stand-in, signed in as a seed user with subject
 * qs1 chosen: the home page (categories, subjects, type tabs, its tiles), mock exams, wrong list,
 * favourites, feedback, exam history with the paper report, the evaluation report and search; then
 * the rules they rest on (favourite toggle, history continued and deleted, wrong list refreshed,
 * practice resumed where left, search history).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RxApplication::class)
class QuestionBankScreensTest {
    @get:Rule
    val rx = RxServer()
    private val user = "13800000001"
    private val fail: (Int, String) -> Unit = { code, msg -> throw AssertionError("$code $msg") }
    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Before
    fun start() {
        val signedIn = await<UserModel.UserInfoModel?> { done ->
            ApiUser.signIn("", user, "123456", object : Network.OnResponseModelListener<UserModel.UserInfoModel> {
                override fun onSuccess(model: UserModel.UserInfoModel?) = done(model)
                override fun onError(message: String) = throw AssertionError(message)
                override fun onFailure(status: Int, message: String) = throw AssertionError(message)
            })
        }
        UserManager.setUser(signedIn!!)
        PreferenceUtil(context).saveSubjectID("qs1")
        // The native question views; the web ones differ only in how the text is drawn.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("useWeb", false).commit()
    }

    @After
    fun stop() {
        UserManager.clearUser()
        ApiSubjectCache.subjectList(emptyList())
    }

    private fun <T> await(call: (done: (T) -> Unit) -> Unit): T {
        var result: Any? = NONE
        call { result = it }
        idleUntil { result !== NONE }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", condition())
    }

    private fun answer(q: QuestionModel, text: String) =
        UserAnswerQuestionModel(q.questionNumber - 1, q.questionId, text, questionType = q.type)

    /** Answers the first questions of section ch1s1 (q1 single B, q2 multiple AC, q3 judgment B). */
    private fun practise(vararg texts: String) {
        val paper = await { done -> ApiQuestionBank.chapterPaperInfo("qs1", "ch1s1", QuestionType.All, success = done, failure = fail) }
        await<Unit> { done ->
            ApiQuestionBank.chapterAnswerQuestion(user, "qs1", "ch1s1", texts.size, QuestionType.All,
                texts.mapIndexed { i, text -> answer(paper.list[i], text) }, { done(Unit) }, fail)
        }
    }

    /** The row at this adapter position, after laying the list out on a phone-sized screen. */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun RecyclerView.click(position: Int) = row(position).performClick()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A practice of section ch1s1 with its questions on screen. */
    private fun openPractice(): ActivityController<ChapterExerciseActivity> {
        val controller = Robolectric.buildActivity(ChapterExerciseActivity::class.java,
            ChapterExerciseActivity.getIntent(context, "qs1", "ch1s1", QuestionType.All)).setup()
        idleUntil { controller.get().findViewById<ViewPager2>(R.id.exercise_pager).adapter?.itemCount == 3 &&
            controller.get().findViewById<View?>(R.id.view_answer_frame) != null }
        return controller
    }

    private fun Activity.menu(id: Int) {
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The question bank's home page, in a host with the rx main screen's theme. */
    private fun openHome(controller: ActivityController<AppCompatActivity> = Robolectric.buildActivity(AppCompatActivity::class.java)): AppCompatActivity {
        controller.get().setTheme(R.style.RxTheme)
        val host = controller.setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, QuestionBankFragment.newInstance()).commitNow()
        return host
    }

    /** Hands the screen started last by the home page back to it with the screen's result. */
    private fun AppCompatActivity.returnFrom(started: Intent, screen: Activity) {
        shadowOf(this).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screen that this tile of the home page's row (past, mock, report, history, wrong, favourites) starts. */
    private fun <T : Activity> openFromHome(position: Int, screen: Class<T>): ActivityController<T> {
        val host = openHome()
        val row = views(host.findViewById(android.R.id.content)).first { it is MyRecyclerView } as MyRecyclerView
        row.findViewById<RecyclerView>(R.id.recycler_view).row(position).findViewById<View>(R.id.image_view).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(screen.name, started.component!!.className)
        return Robolectric.buildActivity(screen, started).setup()
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun firstVisitPicksACategoryThenItsFirstSubjectsChaptersOpenThePractice() {
        PreferenceUtil(context).saveSubjectID("")
        val host = openHome()
        idleUntil { host.findViewById<RecyclerView?>(R.id.first_into_list)?.adapter?.itemCount == 6 }
        val categories = host.findViewById<RecyclerView>(R.id.first_into_list)
        // A heading bound into a row that last showed a tappable entry (as the list reuses rows) is a plain heading.
        val adapter = categories.adapter as FirstIntoCategoryAdapter
        val reused = adapter.createViewHolder(categories, FirstIntoCategoryAdapter.VIEW_TYPE_ITEM_MIDDLE)
        adapter.bindViewHolder(reused, 4) // 安全管理
        adapter.bindViewHolder(reused, 1) // 特种作业
        assertFalse(reused.itemView.performClick())
        assertEquals(0, reused.itemView.findViewById<TextView>(R.id.head_name).paddingLeft)
        categories.click(2) // 电工作业
        val chapters = host.findViewById<RecyclerView>(R.id.expand_recyler_list_view)
        idleUntil { chapters.adapter?.itemCount == 2 }
        assertEquals("低压电工作业", host.text(R.id.toolbar_title))
        assertEquals(View.GONE, host.findViewById<View>(R.id.user_select_fl).visibility)
        // the choice is kept for the user on the server
        idleUntil { await { done -> ApiQuestionBank.userSubject(done, fail) }.id == "qs1" }

        chapters.click(1) // 第二章 触电急救 has no sections: it opens as a practice
        val next = shadowOf(host).nextStartedActivity
        assertEquals(ChapterExerciseActivity::class.java.name, next.component!!.className)
        assertEquals("ch2", next.getStringExtra("sectionId"))

        // the title opens the category's subjects; a tap switches to one
        host.findViewById<TextView>(R.id.toolbar_title).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        views(host.findViewById(R.id.subject_ll)).first { it is TextView && it.text == "高压电工作业" }.performClick()
        assertEquals("高压电工作业", host.text(R.id.toolbar_title))
        assertEquals(View.GONE, host.findViewById<View>(R.id.subject_ll).visibility)
        idleUntil { chapters.adapter?.itemCount == 1 }
        assertEquals("qs2", PreferenceUtil(context).subjectId)
    }


    @Test
    fun signingInAfterAFirstVisitBringsTheUsersSubjectAndItsCategorysSubjects() {
        PreferenceUtil(context).saveSubjectID("")
        val signedIn = UserManager.getUser()
        UserManager.clearUser()
        await<String> { done -> ApiQuestionBank.saveUserSubject(user, "qs2", done, fail) }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val host = openHome(controller)
        idleUntil { host.findViewById<RecyclerView?>(R.id.first_into_list)?.adapter?.itemCount == 6 }
        controller.pause()
        UserManager.setUser(signedIn)
        controller.resume()
        idleUntil { host.text(R.id.toolbar_title) == "高压电工作业" }
        assertEquals(View.GONE, host.findViewById<View>(R.id.user_select_fl).visibility)
        idleUntil { host.findViewById<RecyclerView>(R.id.expand_recyler_list_view).adapter?.itemCount == 1 }
        host.findViewById<TextView>(R.id.toolbar_title).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(views(host.findViewById(R.id.subject_ll)).any { it is TextView && it.text == "低压电工作业" })
    }

    @Test
    fun categoriesPickedFromTheHomePageSwitchToTheirFirstSubject() {
        val host = openHome()
        idleUntil { host.findViewById<RecyclerView>(R.id.expand_recyler_list_view).adapter?.itemCount == 2 }
        val toolbar = host.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        val started = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(SubjectCategoryActivity::class.java, started).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.subject_category_list)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // 安全生产 and 特种作业 head their sub-categories; 电工作业 and 焊接作业 are cells; 安全管理 and 职业卫生 are leaves
        assertEquals(6, list.adapter!!.itemCount)
        list.click(3)
        assertEquals("qc112", shadowOf(activity).resultIntent.getStringExtra("subjectId"))
        host.returnFrom(started, activity)
        idleUntil { host.text(R.id.toolbar_title) == "熔化焊接与热切割" }
        idleUntil { host.findViewById<RecyclerView>(R.id.expand_recyler_list_view).adapter?.itemCount == 1 }
        assertEquals("qs3", PreferenceUtil(context).subjectId)
    }

    @Test
    fun aTypeTabCountsTheChaptersQuestionsOfThatTypeAndPractisesOnlyThem() {
        val host = openHome()
        val chapters = host.findViewById<RecyclerView>(R.id.expand_recyler_list_view)
        idleUntil { chapters.adapter?.itemCount == 2 }
        assertEquals("0/4", chapters.row(0).findViewById<TextView>(R.id.group_number_info).text.toString())
        val tab = host.findViewById<TextView>(R.id.text_View2)
        assertEquals("多选", tab.text.toString())
        tab.performClick()
        idleUntil { chapters.adapter?.itemCount == 2 && chapters.row(0).findViewById<TextView>(R.id.group_number_info).text.toString() == "0/1" }
        chapters.click(1)
        assertEquals(QuestionType.Multiple, shadowOf(host).nextStartedActivity.getSerializableExtra("questionType"))
    }

    @Test
    fun practiceReopensAtTheQuestionWhereTheUserLeft() {
        val first = openPractice()
        first.get().findViewById<ViewPager2>(R.id.exercise_pager).currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        first.pause()
        idleUntil { await { done -> ApiQuestionBank.chapterPaperInfo("qs1", "ch1s1", QuestionType.All, success = done, failure = fail) }.lastQuestionNumber == 3 }
        assertEquals(2, openPractice().get().findViewById<ViewPager2>(R.id.exercise_pager).currentItem)
    }

    @Test
    fun mockExamListOpensThePapersDescriptionThenTheExam() {
        val activity = openFromHome(1, PaperListActivity::class.java).get()
        val list = activity.findViewById<RecyclerView>(R.id.paper_list_view)
        idleUntil { list.adapter?.itemCount == 1 }
        assertEquals("低压电工模拟考试一", list.row(0).findViewById<TextView>(R.id.paper_name).text.toString())
        list.click(0)
        val description = Robolectric.buildActivity(PaperDescriptionActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(activity.getString(R.string.total_tip, "4"), description.text(R.id.total))
        assertEquals(2, description.findViewById<RecyclerView>(R.id.description_list_view).adapter!!.itemCount)
        description.findViewById<View>(R.id.submit_btn).performClick()
        val exam = shadowOf(description).nextStartedActivity
        assertEquals(ExamExerciseActivity::class.java.name, exam.component!!.className)
        assertEquals("p1", exam.getStringExtra("examId"))
        assertTrue(description.isFinishing)
    }

    @Test
    fun wrongListCountsThisWeeksWrongAnswersAndIsRefreshedOnReturn() {
        practise("A", "CA", "B")
        val controller = openFromHome(4, WrongListActivity::class.java)
        val activity = controller.get()
        idleUntil { activity.text(R.id.count) == "1" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.single_layout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.multiply_layout).visibility)
        assertEquals(activity.getString(R.string.history_total, 1), activity.text(R.id.single_count))

        activity.findViewById<View>(R.id.to_question_single).performClick()
        val practice = shadowOf(activity).nextStartedActivity
        assertEquals(WrongExerciseActivity::class.java.name, practice.component!!.className)
        assertEquals(QuestionSource.WrongWeekSingle, practice.getSerializableExtra("source"))
        // answered right in the practice: the list is empty once back
        controller.pause()
        await<Unit> { done ->
            ApiQuestionBank.wrongAnswerQuestion(user, "qs1", QuestionSource.WrongWeekSingle,
                listOf(UserAnswerQuestionModel(0, "q1", "B", questionType = QuestionType.Single)), { done(Unit) }, fail)
        }
        controller.resume()
        idleUntil { activity.findViewById<View>(R.id.no_data_tips).visibility == View.VISIBLE }
        assertEquals("0", activity.text(R.id.count))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.single_layout).visibility)
    }

    @Test
    fun wrongListExplanationShowsTheWrongAnswerAndKeepsTheQuestionListed() {
        practise("A")
        val list = Robolectric.buildActivity(WrongListActivity::class.java).setup().get()
        idleUntil { list.text(R.id.count) == "1" }
        list.findViewById<View>(R.id.total_btn).performClick() // all wrong answers, not only this week's
        list.findViewById<View>(R.id.to_explain_single).performClick()
        val started = shadowOf(list).nextStartedActivity
        assertEquals(QuestionSource.WrongSingle, started.getSerializableExtra("source"))
        val controller = Robolectric.buildActivity(WrongExerciseActivity::class.java, started).setup()
        val activity = controller.get()
        idleUntil { activity.findViewById<ViewPager2>(R.id.exercise_pager).adapter?.itemCount == 1 && activity.findViewById<View?>(R.id.view_answer_label) != null }
        assertEquals("错题解析", activity.text(R.id.toolbar_title))
        assertEquals("回答错误", activity.text(R.id.view_answer_label))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.question_analyze).visibility)
        controller.pause()
        assertEquals(1, await { done -> ApiQuestionBank.getWrongList("qs1", done, fail) }.count)
    }

    @Test
    fun favouriteTakenInPracticeIsListedPractisedAndTakenOff() {
        val practice = openPractice().get()
        practice.menu(R.id.menu_collect)
        val toolbar = practice.findViewById<Toolbar>(R.id.toolbar)
        idleUntil { toolbar.menu.findItem(R.id.menu_collect).title == "取消收藏" }

        val list = openFromHome(5, FavorListActivity::class.java).get()
        idleUntil { list.text(R.id.count_tv) == "1" }
        assertEquals(list.getString(R.string.single_count, 1), list.text(R.id.single_count_tv))
        list.findViewById<RecyclerView>(R.id.expand_recycler_list_view).click(0) // 第一节 电路
        val controller = Robolectric.buildActivity(CollectExerciseActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        val collect = controller.get()
        idleUntil { collect.findViewById<ViewPager2>(R.id.exercise_pager).adapter?.itemCount == 1 }
        assertEquals("取消收藏", collect.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_collect).title)

        collect.menu(R.id.menu_collect)
        idleUntil { collect.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_collect).title == "添加收藏" }
        assertTrue(await { done -> ApiQuestionBank.getFavorList("qs1", QuestionType.All.value, done, fail) }.countList.isEmpty())
    }

    @Test
    fun aFavouriteTypeTakenOffElsewhereLeavesTheFavouriteListOnReturn() {
        await<Unit> { done -> ApiQuestionBank.collectQuestionAdd(user, "qs1", "ch1s1", QuestionType.Single, "q1", { done(Unit) }, fail) }
        await<Unit> { done -> ApiQuestionBank.collectQuestionAdd(user, "qs1", "ch1s1", QuestionType.Multiple, "q2", { done(Unit) }, fail) }
        val controller = Robolectric.buildActivity(FavorListActivity::class.java).setup()
        val list = controller.get()
        idleUntil { list.text(R.id.count_tv) == "2" }
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.text_View2).visibility)
        controller.pause()
        await<Unit> { done -> ApiQuestionBank.collectQuestionRemove(user, "qs1", "q2", { done(Unit) }, fail) }
        controller.resume()
        idleUntil { list.text(R.id.count_tv) == "1" }
        assertEquals(View.GONE, list.findViewById<View>(R.id.text_View2).visibility)
        assertEquals(list.getString(R.string.multiply_count, 0), list.text(R.id.multiply_count_tv))
    }

    @Test
    fun aFavouriteAnsweredAfterSwipingOnMarksTheQuestionItWasTakenFor() {
        val practice = openPractice().get()
        val pager = practice.findViewById<ViewPager2>(R.id.exercise_pager)
        val toolbar = practice.findViewById<Toolbar>(R.id.toolbar)
        toolbar.menu.performIdentifierAction(R.id.menu_collect, 0) // q1; the server's reply comes after the swipe
        pager.currentItem = 1
        idleUntil { ShadowToast.getTextOfLatestToast() == "收藏试题成功" }
        assertEquals("添加收藏", toolbar.menu.findItem(R.id.menu_collect).title)
        pager.currentItem = 0
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("取消收藏", toolbar.menu.findItem(R.id.menu_collect).title)
    }

    @Test
    fun feedbackOnAQuestionNeedsATypeAndIsSent() {
        val practice = openPractice().get()
        practice.menu(R.id.menu_feedback)
        val intent = shadowOf(practice).nextStartedActivity
        assertEquals("q1", intent.getStringExtra("questionId"))
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        val types = activity.findViewById<RecyclerView>(R.id.feedback_type_list_view)
        idleUntil { types.adapter?.itemCount == 4 }
        activity.findViewById<EditText>(R.id.feedback_content).setText("选项B的说法有歧义")
        activity.findViewById<View>(R.id.submit_btn).performClick()
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)

        types.click(1) // 答案有误
        activity.findViewById<View>(R.id.submit_btn).performClick()
        idleUntil { activity.isFinishing }
    }

    @Test
    fun examHistoryOpensTheReportOfASubmittedExamAndItsAnalysis() {
        val paper = await { done -> ApiQuestionBank.examPaperInfo("qs1", "p1", done, fail) }
        await<Unit> { done ->
            ApiQuestionBank.submitPaper(user, "qs1", paper.recordId, emptyList(),
                listOf(answer(paper.list[0], "B")), { done(Unit) }, fail)
        }
        val activity = openFromHome(3, ExamHistoryActivity::class.java).get()
        val list = activity.findViewById<RecyclerView>(R.id.history_list_view)
        idleUntil { (list.adapter?.itemCount ?: 0) == 1 }
        val button = list.row(0).findViewById<TextView>(R.id.btn1)
        assertEquals("查看成绩", button.text.toString())
        button.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PaperReportActivity::class.java.name, next.component!!.className)
        assertEquals(paper.recordId, next.getStringExtra("recordId"))

        val report = Robolectric.buildActivity(PaperReportActivity::class.java, next).setup().get()
        idleUntil { report.findViewById<View>(R.id.bottom_layout).visibility == View.VISIBLE }
        val card = report.findViewById<RecyclerView>(R.id.paper_report_list_view)
        assertEquals("2/18分", card.row(0).findViewById<TextView>(R.id.report_score).text.toString())
        // a question's cell on the card opens the analysis at that question; numbers run on across the types
        views(card.row(3)).first { it is TextView && it.text == "3" }.performClick()
        assertEquals(3, shadowOf(report).nextStartedActivity.getIntExtra("number", 0))
        report.findViewById<View>(R.id.wrong_explain).performClick()
        val analysis = shadowOf(report).nextStartedActivity
        assertEquals(ExamAnalyzeExerciseActivity::class.java.name, analysis.component!!.className)
        assertEquals(paper.recordId, analysis.getStringExtra("recordId"))
    }

    @Test
    fun anUnfinishedExamInTheHistoryIsContinued() {
        await { done -> ApiQuestionBank.examPaperInfo("qs1", "p1", done, fail) }
        val activity = Robolectric.buildActivity(ExamHistoryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.history_list_view)
        idleUntil { list.adapter?.itemCount == 1 }
        val button = list.row(0).findViewById<TextView>(R.id.btn1)
        assertEquals(PaperStatus.Unanswered.description, button.text.toString())
        button.performClick()
        val exam = shadowOf(activity).nextStartedActivity
        assertEquals(ExamExerciseActivity::class.java.name, exam.component!!.className)
        assertEquals("p1", exam.getStringExtra("examId"))
    }

    @Test
    fun examHistoryIsDeletedFromTheMenuAfterConfirming() {
        val paper = await { done -> ApiQuestionBank.examPaperInfo("qs1", "p1", done, fail) }
        await<Unit> { done -> ApiQuestionBank.submitPaper(user, "qs1", paper.recordId, emptyList(), emptyList(), { done(Unit) }, fail) }
        val activity = Robolectric.buildActivity(ExamHistoryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.history_list_view)
        idleUntil { list.adapter?.itemCount == 1 }
        shadowOf(activity).clickMenuItem(R.id.delete_bar)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { list.adapter?.itemCount == 0 }
        assertTrue(await { done -> ApiQuestionBank.getExamHistory("qs1", PaperType.All.value, 1, done, fail) }.isEmpty())
    }

    @Test
    fun reportShowsWhatWasPractisedOnScreenAndTheLeaderboard() {
        val practice = openPractice()
        val choices = practice.get().findViewById<android.view.ViewGroup>(R.id.view_answer_frame).getChildAt(0) as android.view.ViewGroup
        views(choices).first { it.id == R.id.view_item_code && (it as TextView).text == "B" }.let { it.parent as View }.performClick()
        practice.pause()
        idleUntil { await { done -> ApiQuestionBank.getReport("qs1", done, fail) }.answeredCount == 1 }

        val activity = openFromHome(2, ReportActivity::class.java).get()
        idleUntil { activity.text(R.id.right_rate) == "100%" }
        // one question, the only user so far, under a minute on one day
        assertEquals(activity.getString(R.string.report_info, 1, "100%", "0", 1, 1), activity.text(R.id.report_info))
        val board = activity.findViewById<RecyclerView>(R.id.leaderboard_list)
        idleUntil { (board.adapter?.itemCount ?: 0) > 0 }
        assertEquals("1", board.row(0).findViewById<TextView>(R.id.ranking).text.toString())
    }

    @Test
    fun searchFromTheHomePageSwitchesToThePickedSubject() {
        val host = openHome()
        host.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.search_bar, 0)
        val started = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(SearchActivity::class.java, started).setup().get()
        val edit = activity.findViewById<EditText>(R.id.edit_search)
        edit.setText("焊接")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = activity.findViewById<RecyclerView>(R.id.result_recycler_view)
        idleUntil { (results.adapter?.itemCount ?: 0) > 0 }
        results.row(0).findViewById<RecyclerView>(R.id.outside_list_view).click(0)
        assertEquals("qs3", shadowOf(activity).resultIntent.getStringExtra("subjectId"))
        host.returnFrom(started, activity)
        assertEquals("熔化焊接与热切割", host.text(R.id.toolbar_title))
        idleUntil { host.findViewById<RecyclerView>(R.id.expand_recyler_list_view).adapter?.itemCount == 1 }
        // the word is kept in the user's search history
        assertEquals(listOf("焊接"), await { done -> ApiQuestionBank.searchList(done, fail) }.historyList)
    }

    @Test
    fun searchOffersHistoryAndHotWordsAndTheHistoryIsCleared() {
        await { done -> ApiQuestionBank.getSearchResult("电工", done, fail) }
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val groups = activity.findViewById<RecyclerView>(R.id.hot_history_recycler_view)
        idleUntil { groups.adapter?.itemCount == 2 }
        assertEquals("搜索历史", groups.row(0).findViewById<TextView>(R.id.text_title).text.toString())
        groups.row(1).findViewById<RecyclerView>(R.id.inner_recycler_view).click(1) // hot word 焊接
        val results = activity.findViewById<RecyclerView>(R.id.result_recycler_view)
        idleUntil { results.adapter?.itemCount == 1 }
        assertEquals("焊接", activity.findViewById<EditText>(R.id.edit_search).text.toString())

        activity.findViewById<View>(R.id.clear).performClick()
        idleUntil { groups.adapter?.itemCount == 2 && groups.visibility == View.VISIBLE }
        groups.row(0).findViewById<View>(R.id.delete_btn).performClick()
        idleUntil { groups.adapter?.itemCount == 1 }
        assertTrue(await { done -> ApiQuestionBank.searchList(done, fail) }.historyList.isEmpty())
    }

    private companion object {
        val NONE = Any()
    }
}
