package com.ixdalio.planmodulekotlin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.ixdalio.examkit.ui.ExamActivity
import com.ixdalio.examkit.ui.questionList
import com.ixdalio.planmodulekotlin.activity.LiveDetailActivity
import com.ixdalio.planmodulekotlin.activity.PlanDetailActivity
import com.ixdalio.planmodulekotlin.entities.PlanListEntity
import com.ixdalio.planmodulekotlin.fragment.ExamFragment
import com.ixdalio.rx.RxServer
import com.ixdalio.rx.x5.reader.WebViewX5Activity
import org.robolectric.shadows.ShadowDialog
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.ixdalio.planmodulekotlin.activity.CourseDetailActivity
import com.ixdalio.planmodulekotlin.activity.PlanListActivity
import com.ixdalio.planmodulekotlin.activity.PlanPlayerActivity
import com.ixdalio.planmodulekotlin.activity.UnselectedCourseActivity
import com.ixdalio.planmodulekotlin.activity.localProgressSaver
import com.ixdalio.planmodulekotlin.entities.CourseDetailEntity
import com.ixdalio.planmodulekotlin.entities.LocalProgress
import com.ixdalio.planmodulekotlin.entities.PlanInfoEntity
import com.ixdalio.planmodulekotlin.extensions.database
import com.ixdalio.planmodulekotlin.network.ApiPlan
import com.ixdalio.planmodulekotlin.utils.ProgressUtil
import com.ixdalio.qx.download.Download
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.order.AddPlanOrderModel
import com.ixdalio.rx.network.order.ApiOrder
import com.ixdalio.rx.compose.plan.PlanEvaluateActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The training plans of the second generation (planmodulekotlin) against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PlanJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val rx = RxServer()
    private val login = "13800000001"

    @Before
    fun start() {
        // as the application does at its start: the course screen lists the chapters' downloads
        Download.init(ApplicationProvider.getApplicationContext())
        PlanModuleKotlin.planToken = object : PlanModuleKotlin.PlanTokenListener {
            override val userConfigAutoPlay = false
            override val loginName = login
            override val faceRecognition = false
            override val systemInfo = ""
        }
        PlanModuleKotlin.getPlanAdsByNetListener = object : PlanModuleKotlin.GetPlanAdsByNetListener {
            override fun getAdsByNet() {}
        }
    }

    private fun <T> await(call: (done: (T) -> Unit) -> Unit): T {
        var result: Any? = NONE
        call { result = it }
        val end = System.currentTimeMillis() + 30_000
        while (result === NONE && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun <T> model(call: (Network.OnResponseModelListener<T>) -> Unit) = await<T?> { done ->
        call(object : Network.OnResponseModelListener<T> {
            override fun onSuccess(model: T?) = done(model)
            override fun onError(message: String) = throw AssertionError(message)
            override fun onFailure(status: Int, message: String) = throw AssertionError("$status $message")
        })
    }

    private fun planInfo(planId: String) = model<PlanInfoEntity> { ApiPlan().planInfo(login, planId, it) }!!

    @Test
    fun planListShowsThePlansOfTheUsersPlatforms() {
        val activity = Robolectric.buildActivity(PlanListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView_plan)
        val end = System.currentTimeMillis() + 10_000
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.no_data_layout).visibility)
    }

    @Test
    fun anActivationCardActivatesItsPlan() {
        assertEquals(0, planInfo("plan1").status)
        await<String> { done ->
            ApiOrder.cardPay("plan1", "AC2000001", "333333", object : Network.OnResponseBaseListener {
                override fun onSuccess() = done("")
                override fun onError(message: String) = done(message)
                override fun onFailure(status: Int, message: String) = done(message)
            })
        }
        val info = planInfo("plan1")
        assertEquals(1, info.status)
        assertEquals(listOf("k1", "k2", "lv1"), info.courses!!.map { it.id })
        assertEquals(listOf("k3", "k4"), info.unselected_course!!.map { it.id })
    }

    /** plan1 activated, its 选课 page open with both electives listed. */
    private fun electivesOfPlan1(): UnselectedCourseActivity {
        activatePlan1()
        val intent = Intent(ApplicationProvider.getApplicationContext(), UnselectedCourseActivity::class.java)
            .putExtra("plan_id", "plan1").putExtra("plan_name", "2024年度公需科目培训")
        val activity = Robolectric.buildActivity(UnselectedCourseActivity::class.java, intent).setup().get()
        idleUntil { activity.unselectedCourse.size == 2 }
        return activity
    }

    @Test
    fun theElectivesScreenListsThePlansUnchosenCoursesUnderItsFilters() {
        val activity = electivesOfPlan1()
        assertEquals(listOf("心肺复苏实操", "慢病管理概论"), activity.unselectedCourse.map { it.name })
        assertEquals(listOf("分类", "类型", "价格", "学时"),
            listOf(R.id.classify, R.id.category, R.id.price, R.id.class_hours).map { activity.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun hoursTappedTwiceListTheElectivesByHoursDescending() {
        val activity = electivesOfPlan1()
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.unselected_course_refresh)
        activity.findViewById<View>(R.id.class_hours_ll).performClick()
        idleUntil { !refresh.isRefreshing }
        activity.findViewById<View>(R.id.class_hours_ll).performClick()
        idleUntil { !refresh.isRefreshing && activity.unselectedCourse.firstOrNull()?.name == "慢病管理概论" }
    }

    @Test
    fun studiedChaptersCountAfterTheFreePlanIsClaimedAndAnElectiveChosen() {
        assertNull(model<AddPlanOrderModel.OrderModel> { ApiOrder.addPlanOrder("plan2", it) })
        assertNull(model<AddPlanOrderModel.OrderModel> { ApiOrder.addPlanCourseOrder("", "plan2", "k3", it) })
        assertEquals(listOf("k3"), planInfo("plan2").courses!!.map { it.id })

        // a progress kept on the device while offline goes up with the next check
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val saved = LocalProgress().apply {
            status = "incomplete"; location = 100000f; uploaded = false; plan_id = "plan2"; course_id = "k3"
            chapter_id = "k3s1"; login_name = login; startTime = "1"; endTime = "2"
        }
        context.database.use(localProgressSaver("chapter_id = 'k3s1'", saved))
        ProgressUtil.checkProgress(context, login)
        val end = System.currentTimeMillis() + 10_000
        var course: CourseDetailEntity? = null
        // the row is marked uploaded when the upload's answer arrives, which may be after the server shows it
        val pending = { context.database.use { rawQuery("select * from LocalProgress where uploaded = 0", null).use { it.count } } }
        while ((course?.chapters?.single()?.study_progress?.status != "completed" || pending() != 0) && System.currentTimeMillis() < end) {
            course = model<CourseDetailEntity> { ApiPlan().courseInfo(login, "plan2", "k3", it) }
        }
        assertEquals("completed", course!!.chapters.single().study_progress.status)
        assertEquals(100.0, planInfo("plan2").courses!!.single().study_progress, 0.0)
        assertEquals(0, pending())
    }

    /** Opens plan2's course k3 and taps its chapter: the course screen and the player's intent. */
    private fun openChapter(): Pair<CourseDetailActivity, Intent> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), CourseDetailActivity::class.java)
            .putExtra("plan_id", "plan2").putExtra("course_id", "k3").putExtra("plan_name", "2024年度专业科目")
        val activity = Robolectric.buildActivity(CourseDetailActivity::class.java, intent).setup().get()
        val chapters = activity.findViewById<RecyclerView>(R.id.chapter_list)
        idleUntil { chapters.adapter?.itemCount == 1 }
        chapters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        chapters.layout(0, 0, 1080, 1920)
        chapters.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        return activity to shadowOf(activity).nextStartedActivityForResult.intent
    }

    @Test
    fun aChapterOfAnActivatedPlanOpensThePlayerAndItsResultIsSaved() {
        assertNull(model<AddPlanOrderModel.OrderModel> { ApiOrder.addPlanOrder("plan2", it) })
        assertNull(model<AddPlanOrderModel.OrderModel> { ApiOrder.addPlanCourseOrder("", "plan2", "k3", it) })
        val (activity, started) = openChapter()
        // the course's description shows above its chapters
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.expand_textview).visibility)
        assertEquals(PlanPlayerActivity::class.java.name, started.component!!.className)
        assertEquals("k3s1", started.getStringExtra(PlanPlayerActivity.ARG_CHAPTER_ID))

        // played for 30 s and left: the player hands back how far it got; that is kept on the device and sent to the server
        val player = Robolectric.buildActivity(PlanPlayerActivity::class.java, started).setup()
        val time = { listOf(com.ixdalio.mediakit.R.id.time_pos, com.ixdalio.mediakit.R.id.time_duration).joinToString(" / ") { player.get().findViewById<TextView>(it).text } }
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); time() == "00:00:01 / 00:03:20" }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30))
        player.get().finish()
        player.pause().stop().destroy()
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(player.get()).resultIntent)
        var course: CourseDetailEntity? = null
        idleUntil {
            course = model<CourseDetailEntity> { ApiPlan().courseInfo(login, "plan2", "k3", it) }
            course!!.chapters.single().study_progress.location == 31f
        }
        assertEquals("incomplete", course!!.chapters.single().study_progress.status)

        // shown again: the chapter is being learnt and plays on from there
        val (again, replay) = openChapter()
        val row = again.findViewById<RecyclerView>(R.id.chapter_list).findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(texts(row).contains(again.getString(R.string.learning)))
        assertEquals(31, replay.getIntExtra(PlanPlayerActivity.ARG_PLAY_PROCESS, 0))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    @Test
    fun theSatisfactionEvaluationOfAnActivatedPlanIsAnsweredAndSaved() {
        await<String> { done ->
            ApiOrder.cardPay("plan1", "AC2000001", "333333", object : Network.OnResponseBaseListener {
                override fun onSuccess() = done("")
                override fun onError(message: String) = done(message)
                override fun onFailure(status: Int, message: String) = done(message)
            })
        }
        assertEquals("满意度评价", planInfo("plan1").evaluationConfig!!.buttonText)
        val scenario = ActivityScenario.launch<PlanEvaluateActivity>(
            Intent(ApplicationProvider.getApplicationContext(), PlanEvaluateActivity::class.java).putExtra("plan_id", "plan1")
        )
        compose.waitUntil(10_000) { compose.onAllNodesWithText("课程内容是否实用？").fetchSemanticsNodes().isNotEmpty() }
        val list = compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("课程内容")))
        list.performScrollToNode(hasText("提交评分"))
        compose.onNodeWithText("提交评分").performClick()
        assertEquals("请完成所有问题", ShadowToast.getTextOfLatestToast())

        list.performScrollToIndex(0)
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onNode(hasSetTextAction()).performTextInput("多一些案例")
        list.performScrollToNode(hasText("讲师讲解是否清晰？"))
        val toggles = compose.onAllNodes(isToggleable())
        toggles[toggles.fetchSemanticsNodes().size - 4].performClick()
        list.performScrollToNode(hasText("提交评分"))
        compose.onNodeWithText("提交评分").performClick()
        compose.waitUntil(10_000) { runBlocking { ApiPlan().evaluationInfo("plan1") }.data!!.list[0].list[0].preResult.isNotEmpty() }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        scenario.onActivity { assertTrue(it.isFinishing) }
        val saved = runBlocking { ApiPlan().evaluationInfo("plan1") }.data!!.list
        assertEquals(listOf("B", "多一些案例", "A"), saved.flatMap { c -> c.list.map { it.preResult } })
    }

    private fun activatePlan1() = await<String> { done ->
        ApiOrder.cardPay("plan1", "AC2000001", "333333", object : Network.OnResponseBaseListener {
            override fun onSuccess() = done("")
            override fun onError(message: String) = done(message)
            override fun onFailure(status: Int, message: String) = done(message)
        })
    }

    /** Lays the list out and gives the row's view. */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aLiveCourseOpensTheRoomOfAComingSessionAndTheRecordingOfAPastOneWhoseProgressCounts() {
        activatePlan1()
        val intent = Intent(ApplicationProvider.getApplicationContext(), LiveDetailActivity::class.java)
            .putExtra("plan_id", "plan1").putExtra("course_id", "lv1")
        val activity = Robolectric.buildActivity(LiveDetailActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.live_expand_list)
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals("急救技能直播课", activity.findViewById<TextView>(R.id.live_name).text.toString())
        val sessions = row(list, 0).findViewById<ViewGroup>(R.id.children_list)
        assertEquals(2, sessions.childCount)
        sessions.getChildAt(1).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val room = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewX5Activity::class.java.name, room.component!!.className)
        assertTrue(room.getStringExtra("url")!!.contains("h5/live/lv1s2"))

        // the player sends how far the recording was watched; it opens there again and counts for the course
        await<String> { done ->
            ApiPlan().saveProgress(login, "plan1", "lv1", "lv1s1", "900", "1", "2", "lv1r1", object : Network.OnResponseBaseListener {
                override fun onSuccess() = done("")
                override fun onError(message: String) = done(message)
                override fun onFailure(status: Int, message: String) = done(message)
            })
        }
        sessions.getChildAt(0).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(PlanPlayerActivity::class.java.name, player.component!!.className)
        assertEquals("lv1r1", player.getStringExtra(PlanPlayerActivity.LIVE_RECORDID))
        assertEquals(900, player.getIntExtra(PlanPlayerActivity.ARG_PLAY_PROCESS, 0))
        assertEquals(16.7, planInfo("plan1").courses!!.single { it.id == "lv1" }.study_progress, 0.0)
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPlansExamOpensFromItsExamTabAndAPracticeUsesUpNoSitting() {
        activatePlan1()
        val entity = PlanListEntity("plan1", "2024年度公需科目培训", "", "2024-12-31", login, 1, "5", "0%", "0")
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlanDetailActivity::class.java).putExtra("plan_list_entity", entity)
        val activity = Robolectric.buildActivity(PlanDetailActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        idleUntil { pager.adapter?.itemCount == 2 }
        pager.setCurrentItem(1, false)
        var exams: RecyclerView? = null
        idleUntil {
            exams = activity.supportFragmentManager.fragments.firstOrNull { it is ExamFragment }?.view?.findViewById(R.id.listView)
            exams?.adapter?.itemCount == 1
        }
        // an exam not yet sat shows a score of 0
        assertEquals("成绩：0", row(exams!!, 0).findViewById<TextView>(R.id.score).text.toString())
        // a practice: confirmed, answered in part and handed in
        row(exams!!, 0).findViewById<View>(R.id.to_exercise).performClick()
        confirm()
        val practice = shadowOf(activity).nextStartedActivity
        assertEquals(1, practice.getIntExtra("EXAM_TYPE", 0))
        questionList.clear()
        val paper = Robolectric.buildActivity(ExamActivity::class.java, practice).setup().get()
        idleUntil { questionList.size == 5 }
        paper.onAnswerChanged("xq1", "B")
        paper.findViewById<TextView>(com.ixdalio.examkit.R.id.answer_card).performClick()
        paper.findViewById<TextView>(com.ixdalio.examkit.R.id.submit_and_next).performClick()
        idleUntil { paper.isFinishing }
        val exam = planInfo("plan1").exams!!.single()
        assertEquals(listOf(0, 2, "0"), listOf(exam.status, exam.retest_remains, exam.score))
        // the exam itself starts after the status check and its confirmation
        val shown = ShadowDialog.getLatestDialog()
        row(exams!!, 0).findViewById<View>(R.id.to_exam).performClick()
        idleUntil { ShadowDialog.getLatestDialog() !== shown }
        confirm()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(listOf("x1", 0), listOf(started.getStringExtra("EXAM_ID"), started.getIntExtra("EXAM_TYPE", 1)))
        // a passed sitting gives its score and no reason for failing
        questionList.clear()
        val sitting = Robolectric.buildActivity(ExamActivity::class.java, started).setup().get()
        idleUntil { questionList.size == 5 }
        mapOf("xq1" to "B", "xq2" to "AC", "xq3" to "1").forEach(sitting::onAnswerChanged)
        sitting.findViewById<TextView>(com.ixdalio.examkit.R.id.answer_card).performClick()
        sitting.findViewById<TextView>(com.ixdalio.examkit.R.id.submit_and_next).performClick()
        idleUntil { planInfo("plan1").exams!!.single().score == "60" }
        assertNull(planInfo("plan1").exams!!.single().reason)
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    private companion object {
        val NONE = Any()
    }
}
