package com.ixdalio.rx.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import com.ixdalio.qx.R
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.entity.Appeal
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.utils.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.nio.file.Path

/**
 * The older help square (互助) screens against the server stand-in: asking with tags, answering,
 * commenting on an answer, the user's own appeals.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RxApplication::class)
class AppealJobsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0, Path.of("stubs/server/seed.json"))
        System.setProperty("app.server.url", "http://127.0.0.1:${server.port()}")
        UserManager.setUser(Gson().fromJson("""{"login_name":"13800000001","nick_name":"张三","is_mobile_valid":true}""",
            UserModel.UserInfoModel::class.java))
    }

    @After
    fun stop() {
        UserManager.clearUser()
        server.stop()
        System.clearProperty("app.server.url")
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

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
}
