package com.ixdalio.rx.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AbsListView
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.ixdalio.planmodule.utils.HttpUtil
import com.ixdalio.planmodule.utils.https.HttpResponse
import com.ixdalio.qx.R
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.RxServer
import com.ixdalio.rx.RxServer.Companion.idleUntil
import com.ixdalio.rx.config.MApi
import com.ixdalio.rx.entity.Appeal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * The older help square (互助) screens against the server stand-in: asking with tags, answering,
 * commenting on an answer, the user's own appeals.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RxApplication::class)
class AppealJobsTest {
    @get:Rule
    val rx = RxServer(screens = true)

    /** The list's own rows, without its header and "more" footer. */
    private fun ListView.rows() = (adapter?.count ?: 0) - headerViewsCount - footerViewsCount

    /** Asks through the ask and tags screens; gives the published appeal as the square lists it. */
    private fun ask(question: String): Appeal {
        val add = Robolectric.buildActivity(AddAppealActivity::class.java).setup().get()
        add.findViewById<EditText>(R.id.add_appeal_et).setText(question)
        add.findViewById<TextView>(R.id.next_button).performClick()
        val toTags = shadowOf(add).nextStartedActivityForResult.intent
        val tags = Robolectric.buildActivity(AddAppealTagsActivity::class.java, toTags).setup().get()
        val grid = tags.findViewById<GridView>(R.id.appeal_tags_gv)
        grid.performItemClick(grid.adapter.getView(0, null, grid), 0, 0)
        tags.findViewById<TextView>(R.id.next_button).performClick()
        idleUntil { tags.isFinishing }
        val success = shadowOf(tags).nextStartedActivity
        assertEquals(AppealSuccessActivity::class.java.name, success.component?.className)
        assertEquals("职称", success.getStringExtra("tags"))
        val fragment = com.ixdalio.rx.fragment.AppealFragment.newInstance()
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val square = fragment.requireView().findViewById<ListView>(R.id.appeal_square_lv)
        idleUntil { square.rows() > 0 }
        square.performItemClick(null, 1, 0)
        val detail = shadowOf(host).nextStartedActivity
        assertEquals("square", detail.getStringExtra("source"))
        @Suppress("DEPRECATION")
        return detail.getParcelableExtra("appeal")!!
    }

    @Test
    fun askingAnAppealPublishesItWithItsTagsToTheSquare() {
        val appeal = ask("职称评审需要哪些材料？")
        assertEquals("职称评审需要哪些材料？", appeal.question)
        assertEquals("职称", appeal.tags)
        // The success screen lists the appeals sharing its tags.
        val success = Robolectric.buildActivity(AppealSuccessActivity::class.java, Intent().putExtra("tags", "职称")).setup().get()
        val related = success.findViewById<ListView>(R.id.appeal_success_lv)
        idleUntil { (related.adapter?.count ?: 0) > 0 }
        assertEquals(1, related.adapter.count)
    }

    @Test
    fun answeringAnAppealListsTheAnswerAndCommentsOnIt() {
        val appeal = ask("事业单位调动流程是什么？")
        val intent = Intent().putExtra("appeal", appeal).putExtra("source", "square")
        val detail = Robolectric.buildActivity(AppealDetailActivity::class.java, intent).setup().get()
        detail.findViewById<EditText>(R.id.answer_et).setText("先向人事部门提交申请。")
        detail.findViewById<TextView>(R.id.answer_commit_button).performClick()
        val answers = detail.findViewById<ListView>(R.id.appeal_detail_lv)
        idleUntil { answers.rows() > 0 }
        assertEquals("回答成功.", ShadowToast.getTextOfLatestToast())
        assertEquals("1", detail.findViewById<TextView>(R.id.appeal_detail_count_tv).text.toString())

        // An answer takes one vote per user.
        val vote = answers.adapter.getView(1, null, answers).findViewById<android.widget.CheckBox>(R.id.appeal_answer_item_vote_cb)
        vote.performClick()
        idleUntil { answers.adapter.getView(1, null, answers).findViewById<TextView>(R.id.appeal_answer_item_vote_cb).text == "1" }
        val item = answers.adapter.getView(1, null, answers)
        assertEquals(false, item.findViewById<View>(R.id.appeal_answer_item_vote_cb).isEnabled)
        item.findViewById<TextView>(R.id.appeal_answer_item_count_tv).performClick()
        val toComments = shadowOf(detail).nextStartedActivity
        val comments = Robolectric.buildActivity(AnswerCommentsActivity::class.java, toComments).setup().get()
        comments.findViewById<EditText>(R.id.comment_et).setText("谢谢分享")
        comments.findViewById<TextView>(R.id.comment_commit_button).performClick()
        val list = comments.findViewById<ListView>(R.id.appeal_comments_lv)
        idleUntil { list.rows() > 0 }
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, list.rows())
        // My appeals list the user's answer and comment; the user may delete the answer.
        val mine = Robolectric.buildActivity(MyAppealActivity::class.java).setup().get()
        val myAnswers = mine.findViewById<ListView>(R.id.my_answer_lv)
        val myComments = mine.findViewById<ListView>(R.id.my_answer_comment_lv)
        idleUntil { myAnswers.rows() > 0 && myComments.rows() > 0 }
        assertEquals(listOf(1, 1), listOf(myAnswers.rows(), myComments.rows()))
        answers.adapter.getView(1, null, answers).findViewById<View>(R.id.answer_item_delete_tv).performClick()
        idleUntil { answers.rows() == 0 }
        assertEquals("0", detail.findViewById<TextView>(R.id.appeal_detail_count_tv).text.toString())
    }

    /** My answers come ten a page; a scroll that stops at the list's end appends the next page. */
    @Test
    fun myAnswersLoadTheNextPageAtTheListsEnd() {
        val appeal = ask("社保关系如何转移？")
        val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>()
        repeat(11) { i ->
            val status = RxServer.await<Int> { done ->
                HttpUtil.postHttpsData(context, MApi.answerAppeal(RxServer.USER, appeal.id, "回答${i + 1}", "square"), object : HttpUtil.HttpsListener() {
                    override fun onPostGet(httpResponse: HttpResponse?, status: Int, message: String?, data: Any?) = done(status)
                })
            }
            assertEquals(0, status)
        }
        val mine = Robolectric.buildActivity(MyAppealActivity::class.java).setup().get()
        val myAnswers = mine.findViewById<ListView>(R.id.my_answer_lv)
        idleUntil { myAnswers.rows() == 10 }
        // The list is tall enough to show its end, and a scroll comes to rest there.
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        val scrollToEnd = {
            myAnswers.measure(exactly(720), exactly(10_000))
            myAnswers.layout(0, 0, 720, 10_000)
            assertEquals(myAnswers.count - 1, myAnswers.lastVisiblePosition)
            for (state in listOf(AbsListView.OnScrollListener.SCROLL_STATE_FLING, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
                ReflectionHelpers.callInstanceMethod<Unit>(myAnswers, "reportScrollStateChange", ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, state))
            }
        }
        // With the server out of reach page 2 fails; scrolling to the end again asks for page 2 once more.
        val server = System.getProperty("app.server.url")
        System.setProperty("app.server.url", "$server/gone")
        scrollToEnd()
        idleUntil { myAnswers.findViewById<TextView>(R.id.tv_more).text == "加载失败" }
        System.setProperty("app.server.url", server)
        scrollToEnd()
        idleUntil({ myAnswers.rows() }) { myAnswers.rows() == 11 }
    }

    @Test
    fun myAppealsListTheUsersOwnAppealsAndDeleteOne() {
        ask("退休手续在哪里办理？")
        val activity = Robolectric.buildActivity(MyAppealActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.my_appeal_lv)
        idleUntil { list.rows() > 0 }
        assertEquals(1, list.rows())
        activity.findViewById<TextView>(R.id.next_button).performClick()
        val row = list.adapter.getView(0, null, list)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.appeal_item_delete_tv).visibility)
        row.findViewById<View>(R.id.appeal_item_delete_tv).performClick()
        idleUntil { list.rows() == 0 }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun askingOffersSimilarAppealsAndRefusesQuestionsOutOfLength() {
        ask("职称评审需要哪些材料？")
        val add = Robolectric.buildActivity(AddAppealActivity::class.java).setup().get()
        val field = add.findViewById<EditText>(R.id.add_appeal_et)
        field.setText("评审")
        val similar = add.findViewById<ListView>(R.id.add_appeal_lv)
        idleUntil { (similar.adapter?.count ?: 0) > 0 }
        assertEquals("职称评审需要哪些材料？", (similar.adapter.getItem(0) as Appeal).question)
        while (shadowOf(add).nextStartedActivity != null) continue
        for ((text, refusal) in listOf("" to "求助内容不能为空.", "职称评审" to "求助内容至少5个字.", "职".repeat(501) to "求助内容最多500个字.")) {
            field.setText(text)
            add.findViewById<TextView>(R.id.next_button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(refusal, ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(add).nextStartedActivity)
        }
    }

    @Test
    fun tagPickerTakesAtMostFiveTagsAndASecondTapTakesOneOut() {
        val tags = Robolectric.buildActivity(AddAppealTagsActivity::class.java, Intent().putExtra("appeal", Appeal())).setup().get()
        val grid = tags.findViewById<GridView>(R.id.appeal_tags_gv)
        val chosen = tags.findViewById<com.jallevo.library.widget.TagListView>(R.id.add_appeal_selected_tags_gv)
        for (i in 0 until 6) grid.performItemClick(grid.adapter.getView(i, null, grid), i, 0)
        assertEquals(listOf("职称", "公务员", "事业单位", "编制", "教师"), chosen.tags.map { it.text })
        grid.performItemClick(grid.adapter.getView(1, null, grid), 1, 0)
        assertEquals(listOf("职称", "事业单位", "编制", "教师"), chosen.tags.map { it.text })
    }
}
