package com.ixdalio.rx.network.message

import com.ixdalio.rx.RxServer
import com.ixdalio.rx.RxServer.Companion.await
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.comment.ApiComment
import com.ixdalio.rx.network.comment.CourseComment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The second generation's message centre and comments against the server stand-in, through the
 * API calls its screens make (callback forms of ApiMessage, ApiComment).
 */
@RunWith(RobolectricTestRunner::class)
class MessagesAndCommentsTest {
    @get:Rule
    val rx = RxServer()

    private fun fail(status: Int, message: String?): Nothing = throw AssertionError("$status $message")

    private fun tipCount() = await<List<MessageCategoryModel>> { done -> ApiMessage.category(done, ::fail) }
        .first { it.type == "tip_msg" }.newCount

    @Test
    fun readingAMessageMarksItAndLowersItsCategoryCount() {
        assertEquals(1, tipCount())
        val tip = await<List<MessageModel>> { done -> ApiMessage.list("tip_msg", done, ::fail) }.single()
        assertEquals("学习提醒", tip.title)
        assertFalse(tip.isRead)
        assertEquals("您有课程尚未学完。", await<MessageModel> { done -> ApiMessage.info(tip.messageId, done, ::fail) }.content)

        await<Unit> { done -> ApiMessage.read(tip.messageId, "tip_msg", { done(Unit) }, ::fail) }
        assertTrue(await<List<MessageModel>> { done -> ApiMessage.list("tip_msg", done, ::fail) }.single().isRead)
        assertEquals(0, tipCount())
        // An unknown message is the server's refusal, handed to the failure callback.
        assertEquals(-1, await<Int> { done -> ApiMessage.info("nope", { throw AssertionError() }, { code, _ -> done(code) }) })
    }

    private fun courseComments() = await<CourseComment?> { done ->
        ApiComment.list("course", "k3", 1, object : Network.OnResponseModelListener<CourseComment> {
            override fun onSuccess(model: CourseComment?) = done(model)
            override fun onError(message: String) = throw AssertionError(message)
            override fun onFailure(status: Int, message: String) = throw AssertionError(message)
        })
    }!!

    private fun base(call: (Network.OnResponseBaseListener) -> Unit) = await<String> { done ->
        call(object : Network.OnResponseBaseListener {
            override fun onSuccess() = done("ok")
            override fun onError(message: String) = done(message)
            override fun onFailure(status: Int, message: String) = done(message)
        })
    }

    @Test
    fun aCommentIsListedAndOnlyItsAuthorRemovesIt() {
        assertEquals(1, courseComments().count)
        assertEquals("ok", base { ApiComment.add("学员一", "k3", "course", "很实用", it) })
        val comments = courseComments()
        assertEquals(2, comments.count)
        val mine = comments.list!!.first { it.author?.login_name == "13800000001" }
        assertEquals("很实用", mine.content)

        val other = comments.list!!.first { it !== mine }
        assertEquals("只能删除自己的评论(1)", base { ApiComment.remove(other.id, "course", it) })
        assertEquals("ok", base { ApiComment.remove(mine.id, "course", it) })
        assertEquals(1, courseComments().count)
    }

}
