package com.ixdalio.app.livekit.cloudlivekit

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.ixdalio.app.livekit.cloudlivekit.view.LiveActivity
import com.ixdalio.app.livekit.cloudlivekit.view.fragment.LivePlayerFragment
import com.ixdalio.app.livekit.cloudlivekit.view.fragment.PaperType
import com.ixdalio.app.livekit.cloudlivekit.view.fragment.SignInDialogFragment
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.IMViewModel
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.PaperViewModel
import example.modules.ModulesActivity
import java.nio.file.Path
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import stub.tencent.imsdk.v2.V2TIMManager

@RunWith(RobolectricTestRunner::class)
class CloudLiveKitTest {
    private val server = StubServer.start(0, Path.of("stubs/server/seed.json"))
    private val calls get() = server.live().calls().map { it.key to JSONObject(it.value) }

    private fun paths() = calls.map { it.first }

    @Before
    fun pointAtServer() {
        System.setProperty("livekit.server.url", server.baseUrl() + "live/")
    }

    @After
    fun stopServer() {
        System.clearProperty("livekit.server.url")
        server.stop()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out; calls: ${paths()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Room 1001 as the example's button enters it (password pw), or with another password. */
    private fun enter(password: String = "pw"): ActivityController<LiveActivity> {
        val host = Robolectric.buildActivity(ModulesActivity::class.java).setup().get()
        if (password == "pw") host.shown("进入直播间").single().performClick() else CloudLiveKit.enterRoom(host, "1001", "小明", password, "42")
        return Robolectric.buildActivity(LiveActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    @Test
    fun enterRoomShowsTheRoomAndItsNoticeAndReportsEnterExitAndLeave() {
        val controller = enter()
        waitUntil { "roomAction" in paths() }
        val activity = controller.get()
        assertEquals("安全生产直播课", activity.findViewById<TextView>(R.id.roomNameTextView).text.toString())
        val details = calls.first { it.first == "roomDetails" }.second
        assertEquals("小明", details.getString("userNickName"))
        assertEquals("42", details.getString("userId"))
        assertEquals("enter", calls.last { it.first == "roomAction" }.second.getString("action"))
        assertEquals("42", V2TIMManager.getInstance().loginUser)
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 4
        waitUntil { activity.shown("请提前准备笔记").isNotEmpty() }

        controller.pause().stop().destroy()
        waitUntil { "leaveRoom" in paths() }
        assertEquals("exit", calls.last { it.first == "roomAction" }.second.getString("action"))
        assertEquals(null, V2TIMManager.getInstance().loginUser)
    }

    @Test
    fun aRefusedRoomClosesWithTheServersMessage() {
        val activity = enter(password = "wrong").get()
        waitUntil { activity.isFinishing }
        assertEquals("房间不存在或密码错误", ShadowToast.getTextOfLatestToast())
        assertTrue("joinRoom" !in paths())
    }

    @Test
    fun teacherPushesStartTheLiveShowABroadcastAndAskForSignIn() {
        val activity = enter().get()
        waitUntil { "joinRoom" in paths() }
        val messages = V2TIMManager.getMessageManager()
        fun push(json: String) = messages.deliver(messages.createCustomMessage(json.toByteArray()), "7", "王老师")

        push("不是JSON")
        push("""{"pushType":2}""")
        push("""{"pushType":102}""")
        waitUntil { activity.roomFragment().childFragmentManager.findFragmentById(R.id.fragmentContainerView) is LivePlayerFragment }
        push("""{"pushType":2,"content":"下课后请填写问卷"}""")
        waitUntil { activity.findViewById<View>(R.id.broadcastLayout).visibility == View.VISIBLE }
        assertEquals("下课后请填写问卷", activity.findViewById<TextView>(R.id.broadcastContentTextView).text.toString())

        push("""{"pushType":5,"data":{"countTime":60}}""")
        waitUntil { activity.roomFragment().childFragmentManager.findFragmentByTag("dialog") is SignInDialogFragment }
        val dialog = activity.roomFragment().childFragmentManager.findFragmentByTag("dialog") as SignInDialogFragment
        dialog.requireView().findViewById<View>(R.id.signInButton).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "签到成功" }
        assertEquals("42", calls.last { it.first == "signIn" }.second.getString("studentId"))
    }

    @Test
    fun aRefusedMicLinkLetsTheNextTapApplyAgain() {
        val activity = enter().get()
        waitUntil { "joinRoom" in paths() }
        val im = ViewModelProvider(activity)[IMViewModel::class.java]
        im.doMicLink(7) {}
        waitUntil { im.micText.value == "等待中" }
        val messages = V2TIMManager.getMessageManager()
        messages.deliver(messages.createCustomMessage("""{"cmd":5}""".toByteArray()), "7", "王老师")
        waitUntil { im.micText.value == "连麦" }
        im.doMicLink(7) {}
        waitUntil { im.micText.value == "等待中" }
    }

    @Test
    fun chatMessagesAreShownAndReportedUnlessMuted() {
        val activity = enter().get()
        waitUntil { "joinRoom" in paths() }
        val im = ViewModelProvider(activity)[IMViewModel::class.java]
        var error: String? = null
        im.sendTextMsg("老师好", "1001", "小明", "42") { error = it }
        waitUntil { "sendChatMessage" in paths() }
        assertEquals("老师好", im.messages.value!!.single().text)
        assertEquals("老师好", calls.last { it.first == "sendChatMessage" }.second.getString("chatMessage"))

        V2TIMManager.getInstance().setMuted("1001", true)
        im.sendTextMsg("再问一句", "1001", "小明", "42") { error = it }
        waitUntil { error != null }
        assertEquals("消息发送失败，你已被禁言", error)
        assertEquals(1, im.messages.value!!.size)
    }

    @Test
    fun aTestPaperIsAnsweredSubmittedAndGraded() {
        val activity = enter().get()
        waitUntil { "joinRoom" in paths() }
        val papers = ViewModelProvider(activity)[PaperViewModel::class.java]
        val type = PaperType.TEST.ordinal
        papers.paperList(type, "1001", "42")
        waitUntil { papers.getPaperList(type).value != null }
        val paper = papers.getPaperEntity(type, 0)!!
        paper.topicList[0].aelist[1].isSelect = true
        var result: String? = "pending"
        papers.nextQuestion("42") { result = it }
        waitUntil { result != "pending" }

        assertEquals(null, result)
        val submitted = calls.last { it.first == "submitPaper" }.second.getJSONArray("results").getJSONObject(0)
        assertEquals("a2", submitted.getString("resultAnswerId"))
        assertEquals(10, papers.getPaperResult()!!.correctGrade)
    }

    private fun Activity.shown(text: String) = ArrayList<View>().also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    private fun FragmentActivity.roomFragment() = supportFragmentManager.findFragmentById(R.id.roomFragment)!!
}
