package com.ixdalio.rx.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.client.android.CaptureActivity
import com.ixdalio.planmodulekotlin.activity.PlanListActivity
import com.ixdalio.qx.download.Download
import com.ixdalio.qx.R
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.RxServer
import com.ixdalio.rx.RxServer.Companion.await
import com.ixdalio.rx.RxServer.Companion.idleUntil
import com.ixdalio.rx.compose.layout.RXPageState
import com.ixdalio.rx.fragment.TaoCourseChapterFragment
import com.ixdalio.rx.fragment.TaoCourseDescFragment
import com.ixdalio.rx.fragment.TaoCoursePackageFragment
import com.ixdalio.rx.network.course.CourseEntity
import com.ixdalio.rx.network.comment.ApiComment
import com.ixdalio.rx.network.course.CourseListModel
import com.ixdalio.rx.network.home.SearchEntity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.payment.ui.CreateOrderActivity
import com.ixdalio.rx.utils.PreferenceUtils
import com.ixdalio.scankit.ScanKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The second generation's course catalogue screens against the server stand-in: categories, the
 * course list with its filter, a home module's list, course search, global search and course info
 * (chapters and trial, package, comments, related courses, consultation, buy).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RxApplication::class)
class CourseJobsTest {
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(RxServer(screens = true)).around(compose)

    @Test
    fun categoriesOpenTheCourseListOfATappedSubcategory() {
        val activity = open(CourseCategoryActivity::class.java)
        compose.waitUntil(30_000) { compose.onAllNodesWithText("临床医学").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("临床医学").performClick()
        compose.onNodeWithText("急救").performClick()
        val list = started(activity, CourseListActivity::class.java)
        assertEquals("c22", list.getStringExtra("CategoryId"))
        assertEquals("急救", list.getStringExtra("CategoryName"))
        // The training category opens the plans (the seeded user is a training account).
        compose.onNodeWithText("培训计划").performClick()
        compose.onAllNodesWithText("培训计划")[1].performClick()
        started(activity, PlanListActivity::class.java)
    }

    @Test
    fun homeFeedOpensACategorysCoursesAndAModulesList() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = home.get()
        val feed = main.findViewById<RecyclerView>(R.id.home_recycler)
        feedRow(feed, "临床医学").performClick()
        assertEquals("c2", started(main, CourseListActivity::class.java).getStringExtra("CategoryId"))
        feedRow(feed, "精品推荐").performClick()
        val module = started(main, CourseModuleListActivity::class.java)
        assertEquals("hm2" to "精品推荐", module.getStringExtra(CourseModuleListActivity.MODULE_ID) to module.getStringExtra(CourseModuleListActivity.MODULE_NAME))
        // its window goes too: a late answer would lay out its banner in the next test, whose receivers are reset
        home.destroy()
    }

    @Test
    fun homeToolbarsScanOpensTheScanner() {
        shadowOf(ApplicationProvider.getApplicationContext<RxApplication>()).grantPermissions(Manifest.permission.CAMERA)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        home.get().findViewById<View>(R.id.scan_ib).performClick()
        started(home.get(), CaptureActivity::class.java)
        ScanKit.scanResult = null
        home.destroy()
    }

    /** The cell of the home feed that shows [text], scrolling down until it is laid out. */
    private fun feedRow(feed: RecyclerView, text: String): View {
        fun find() = (0 until feed.childCount).map { feed.getChildAt(it) }.firstOrNull { text in texts(it) }
        idleUntil({ (0 until feed.childCount).flatMap { texts(feed.getChildAt(it)) } }) {
            if (find() == null) feed.scrollBy(0, 100)
            find() != null
        }
        return find()!!
    }

    @Test
    fun courseListFiltersBySubcategoryAndPriceAndOpensACourse() {
        val activity = open(CourseListActivity::class.java, "CategoryId" to "c2", "CategoryName" to "临床医学")
        val list = activity.findViewById<RecyclerView>(R.id.course_lv)
        idleUntil { list.adapter!!.itemCount == 5 }
        activity.findViewById<View>(R.id.course_filter_category).performClick()
        val categories = activity.findViewById<RecyclerView>(R.id.course_filter_category_list)
        assertTrue("急救" in texts(row(categories, 2)))
        row(categories, 2).performClick()
        idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals("急救", activity.findViewById<TextView>(R.id.course_filter_category).text)
        // Opened again, the panel shows the chosen subcategory checked.
        activity.findViewById<View>(R.id.course_filter_category).performClick()
        idleUntil { (row(categories, 2) as CheckedTextView).isChecked }
        assertFalse((row(categories, 0) as CheckedTextView).isChecked)
        activity.findViewById<View>(R.id.course_filter_price).performClick()
        activity.findViewById<View>(R.id.course_filter_price_free).performClick()
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("心肺复苏实操", "免费"), texts(row(list, 0)).filter { it == "心肺复苏实操" || it == "免费" })
        row(list, 0).performClick()
        assertEquals("k3", started(activity, TaoCourseInfoActivity::class.java).getStringExtra("course_id"))
    }

    @Test
    fun aHomeModuleListsItsCoursesInOrder() {
        val activity = open(CourseModuleListActivity::class.java, CourseModuleListActivity.MODULE_ID to "hm2", CourseModuleListActivity.MODULE_NAME to "精品推荐")
        val list = activity.findViewById<RecyclerView>(R.id.course_lv)
        idleUntil { list.adapter!!.itemCount == 4 }
        assertTrue("心电图判读" in texts(row(list, 0)))
        assertTrue("内科基础课程包" in texts(row(list, 3)))
        // A course with a teacher shows the name.
        val teacher = row(list, 0).findViewById<TextView>(R.id.item_teacher)
        assertEquals(View.VISIBLE to "讲师：周老师", teacher.visibility to teacher.text.toString())
    }

    @Test
    fun courseSearchListsTheCoursesOfTheWord() {
        val activity = open(CourseSearchActivity::class.java)
        search(activity, "心")
        val list = activity.findViewById<ListView>(R.id.search_course_lv)
        idleUntil { items<CourseListModel.ListModel>(list).isNotEmpty() }
        val found = items<CourseListModel.ListModel>(list).map { it.name }
        assertTrue("心肺复苏实操" in found && "心电图判读" in found && "医疗卫生法律法规" !in found)
        // A paid course shows its old price again in a recycled row that had shown a free course.
        val paid = list.adapter.getView(found.indexOf("心电图判读"), list.adapter.getView(found.indexOf("心肺复苏实操"), null, list), list)
        assertEquals(View.VISIBLE, paid.findViewById<View>(R.id.item_price_old).visibility)
        list.performItemClick(list, found.indexOf("心电图判读"), 0)
        assertEquals("k5", started(activity, TaoCourseInfoActivity::class.java).getStringExtra("course_id"))
    }

    @Test
    fun globalSearchFindsCoursesAndKeepsTheWordForNextTime() {
        val activity = open(GlobalSearchActivity::class.java)
        search(activity, "心电")
        val list = activity.findViewById<ListView>(R.id.global_search_phlv)
        idleUntil { items<SearchEntity>(list).isNotEmpty() }
        val found = items<SearchEntity>(list).map { it.id }
        assertTrue("k5" in found && "k3" !in found)
        list.performItemClick(list, found.indexOf("k5"), 0)
        assertEquals("k5", started(activity, TaoCourseInfoActivity::class.java).getStringExtra("course_id"))
        // A word searched again moves to the front of the history once.
        for (word in listOf("心肺", "心电")) {
            search(activity, word)
            idleUntil { items<SearchEntity>(list).isNotEmpty() }
        }
        activity.onBackPressed()

        val again = open(GlobalSearchActivity::class.java)
        val history = again.findViewById<ListView>(R.id.global_search_phlv)
        assertEquals(listOf("心电" to "搜索历史", "心肺" to "搜索历史"), items<SearchEntity>(history).map { it.title to it.typeTitle })
        // The history's delete clears all of it, also for the next time.
        history.adapter.getView(1, null, history).findViewById<View>(R.id.item_header_title_delete_tv).performClick()
        assertTrue(items<SearchEntity>(history).isEmpty())
        assertTrue(items<SearchEntity>(open(GlobalSearchActivity::class.java).findViewById(R.id.global_search_phlv)).isEmpty())
    }

    @Test
    fun courseInfoOfAPaidCourseOffersTrialRelatedCoursesConsultationAndBuying() {
        val activity = courseInfo("k4")
        val desc = page<TaoCourseDescFragment>(activity, 0)
        idleUntil { desc.findViewById<View>(R.id.related_count)?.isShown == true }
        desc.findViewById<View>(R.id.related_count).performClick()
        val relatedIntent = started(activity, RelatedCourseListActivity::class.java)
        val related = Robolectric.buildActivity(RelatedCourseListActivity::class.java, relatedIntent).setup().get()
        val relatedList = related.findViewById<ListView>(R.id.course_lv)
        idleUntil { items<CourseEntity>(relatedList).isNotEmpty() }
        assertEquals(setOf("k5", "pk1"), items<CourseEntity>(relatedList).map { it.id }.toSet())

        // The first section is the free trial; the chapter list plays it.
        row(page<TaoCourseChapterFragment>(activity, 1).findViewById(R.id.recycler_view), 1).performClick()
        assertEquals("k4s1", activity.viewModel.currentVideo?.sectionId)

        compose.onNodeWithText("咨询").performClick()
        assertTrue(started(activity, WebActivity::class.java).getStringExtra("Url")!!.endsWith("/h5/app/consultation.html?from=courseInfo"))
        compose.onNodeWithText("购买课程").performClick()
        assertEquals("k4", started(activity, CreateOrderActivity::class.java).getStringExtra(CreateOrderActivity.EXTRA_COURSE_ID))
    }

    @Test
    fun courseInfoOfAFreeCourseListsItsCommentsAndOfAPackageItsCourses() {
        val free = courseInfo("k3")
        // A course one may watch opens on its chapters and offers no buying.
        assertEquals(1, free.binding.pager.currentItem)
        compose.onAllNodesWithText("购买课程").assertCountEquals(0)
        val desc = page<TaoCourseDescFragment>(free, 0)
        val rows = desc.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil({ rowTexts(rows) }) { rowTexts(rows).containsAll(listOf("评论(1)", "讲得很清楚，实操性强。")) }

        val pack = courseInfo("pk1")
        val courses = page<TaoCoursePackageFragment>(pack, 1).findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, courses.adapter!!.itemCount)
        row(courses, 1).performClick()
        assertEquals("k5", started(pack, TaoCourseInfoActivity::class.java).getStringExtra("course_id"))
    }

    /** A section's 下载课程, touched where it shows, downloads the section into the downloaded courses' list. */
    @Test
    fun aSectionsDownloadFromTheChapterListReachesTheDownloadList() {
        PreferenceUtils(ApplicationProvider.getApplicationContext()).saveCanUse3gDownload(true)
        val activity = courseInfo("k3")
        touch(shown(row(page<TaoCourseChapterFragment>(activity, 1).findViewById(R.id.recycler_view), 1), "下载课程"))
        idleUntil({ Download.getAllUnFinishedDownloadItems().map { it.status } }) {
            Download.getAllRxCourseFinishedDownloadItems().any { it.section_id == "k3s1" }
        }
    }

    /** A course without comments says 精彩评论需要你; the signed-in user's own comment shows 删除, which removes it, and the course says so again. */
    @Test
    fun ownCommentOnACourseIsDeleted() {
        val empty = page<TaoCourseDescFragment>(courseInfo("k1"), 0).findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil({ rowTexts(empty) }) { rowTexts(empty).containsAll(listOf("评论(0)", "精彩评论需要你")) }
        await<String> { done ->
            ApiComment.add("张三", "k1", "course", "我的评论", object : Network.OnResponseBaseListener {
                override fun onSuccess() = done("")
                override fun onFailure(status: Int, message: String) = done(message)
                override fun onError(message: String) = done(message)
            })
        }
        val rows = page<TaoCourseDescFragment>(courseInfo("k1"), 0).findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil({ rowTexts(rows) }) { "我的评论" in rowTexts(rows) && "精彩评论需要你" !in rowTexts(rows) }
        val own = (2 until rows.adapter!!.itemCount).asSequence().map { row(rows, it) }.first { "我的评论" in texts(it) }
        touch(shown(own, "删除"))
        idleUntil({ rowTexts(rows) }) { "我的评论" !in rowTexts(rows) && rowTexts(rows).containsAll(listOf("评论(0)", "精彩评论需要你")) }
    }

    @Test
    fun aCourseTheServerDoesNotHaveIsToldAndItsPageCloses() {
        val activity = open(TaoCourseInfoActivity::class.java, "course_id" to "k9")
        idleUntil { activity.isFinishing }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("课程不存在或已下架"))
    }

    private fun courseInfo(id: String): TaoCourseInfoActivity {
        val activity = open(TaoCourseInfoActivity::class.java, "course_id" to id)
        idleUntil { activity.viewModel.pageState == RXPageState.Complete }
        return activity
    }

    companion object {
        fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, String>): T =
            Robolectric.buildActivity(type, Intent(ApplicationProvider.getApplicationContext(), type).apply {
                extras.forEach { putExtra(it.first, it.second) }
            }).setup().get()

        /** The next activity [from] started, which must be of [type]. */
        fun started(from: Activity, type: Class<*>): Intent {
            val intent = shadowOf(from).nextStartedActivity
            assertEquals(type.name, intent?.component?.className)
            return intent
        }

        /** Types [word] into the search bar and sends the keyboard's search action. */
        fun search(activity: Activity, word: String) {
            activity.findViewById<EditText>(R.id.global_search_et).apply {
                setText(word)
                onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            }
        }

        /** The rows of [list] that are [T] (a loading footer is not). */
        inline fun <reified T> items(list: ListView): List<T> = (0 until list.adapter.count).mapNotNull { list.adapter.getItem(it) as? T }

        /** The laid-out row at [position], scrolled to, once it is there. */
        fun row(list: RecyclerView, position: Int): View {
            list.scrollToPosition(position)
            idleUntil({ "${list.childCount} rows of ${list.adapter?.itemCount} shown; ${list.width}x${list.height}, shown ${list.isShown}" }) {
                list.findViewHolderForAdapterPosition(position) != null
            }
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }

        /** The view within [root] that shows [text]. */
        fun shown(root: View, text: String): View =
            ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single { it.isShown }

        /** Touches the middle of [view] through its window, as a finger does: whatever clickable view holds that point takes the tap. */
        fun touch(view: View) {
            val at = IntArray(2).also(view::getLocationInWindow)
            val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
            val time = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Turns the course info to the page of [index] and gives the view of its fragment. */
        inline fun <reified T : Fragment> page(activity: TaoCourseInfoActivity, index: Int): View {
            activity.binding.pager.currentItem = index
            idleUntil { activity.supportFragmentManager.fragments.any { it is T && it.view != null } }
            return activity.supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()
        }

        /** The texts of the rows of [list] after its first, each bound to a row of its own. */
        @Suppress("UNCHECKED_CAST")
        fun rowTexts(list: RecyclerView): List<String> {
            val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            return (1 until adapter.itemCount).flatMap { position ->
                texts(adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView)
            }
        }

        /** The texts of every text view within [view]. */
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
