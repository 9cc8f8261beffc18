package com.ixdalio.rx.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.R
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.RxServer
import com.ixdalio.rx.RxServer.Companion.await
import com.ixdalio.rx.RxServer.Companion.idleUntil
import com.ixdalio.rx.compose.message.MessageDispatcher
import com.ixdalio.rx.customerservice.ConsultationActivity
import com.ixdalio.rx.message.MessageCenterActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.fragment.CourseCommentFragment
import com.ixdalio.rx.message.MessageDetailActivity
import com.ixdalio.rx.message.MessageListActivity
import com.ixdalio.rx.network.message.MessageModel
import com.ixdalio.rx.utils.UploadUtil
import org.robolectric.shadows.ShadowToast
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The second generation's documents library, circle sharing, messages and customer service screens
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RxApplication::class)
class SocialJobsTest {
    @get:Rule
    val rx = RxServer(screens = true)

    @Test
    fun documentsListOpensTheReaderOfATappedDocument() {
        val activity = Robolectric.buildActivity(DocumentListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        idleUntil { (list.adapter?.itemCount ?: 0) > 1 && list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val reader = shadowOf(activity).nextStartedActivity
        assertEquals(DocumentReaderActivity::class.java.name, reader.component?.className)
        assertTrue(reader.getStringExtra("id")!!.isNotEmpty())
        assertTrue(reader.getStringExtra("columnId")!!.isNotEmpty())
    }

    @Test
    fun documentLibraryOpensTheListOfATappedCategory() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, com.ixdalio.rx.fragment.DocumentFragment.newInstance()).commitNow()
        val grid = host.findViewById<RecyclerView>(R.id.document_category)
        // Each category's title row, then its sub-categories.
        idleUntil { (grid.adapter?.itemCount ?: 0) == 5 && grid.findViewHolderForAdapterPosition(1) != null }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val list = shadowOf(host).nextStartedActivity
        assertEquals(DocumentListActivity::class.java.name, list.component?.className)
        assertEquals("dc11", list.getStringExtra(DocumentListActivity.CATEGORY_ID))
    }

    @Test
    fun shareCornerHandsThePickedCircleOnToTheShareScreen() {
        val activity = Robolectric.buildActivity(ShareCornerActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.share_corner_lv)!!
        idleUntil { (list.adapter?.count ?: 0) > 0 }
        assertEquals(2, list.adapter.count)
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(ShareToCornerActivity::class.java.name, share.component?.className)
        assertEquals("cn1", share.getStringExtra("corner_id"))
        assertEquals("临床交流", share.getStringExtra("corner_name"))
    }

    @Test
    fun consultationListsTheServiceLinesAndDialsThePlanLine() {
        val activity = Robolectric.buildActivity(ConsultationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(com.xiaoneng.xnchatui.R.id.consultation_listView)!!
        assertEquals(3, list.adapter?.itemCount)
        // The plan line dials at any hour.
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.xiaoneng.xnchatui.R.id.zixun_name).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-0000-000", dial.data.toString())
    }

    @Test
    fun topicInfoVotesOnTheTopicAndCommentsOnIt() {
        val activity = Robolectric.buildActivity(TopicInfoActivity::class.java, Intent().putExtra("topic_id", "tp1")).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.content_webview))
        assertTrue(web.lastLoadedUrl.contains("topic_id=tp1"))
        // The page hands its topic's state over the JS bridge.
        (web.getJavascriptInterface("android") as TopicInfoActivity.JavaScript).setShare("tp1", false, false, 0, "话题", "", "", "")
        idleUntil { activity.findViewById<View>(R.id.bootom_layout).visibility == View.VISIBLE }
        // The topic can be kept as a favourite.
        val favor = activity.findViewById<View>(R.id.favor_ib)
        favor.performClick()
        idleUntil { favor.tag == true }
        activity.findViewById<View>(R.id.zan_layout).performClick()
        val votes = activity.findViewById<TextView>(R.id.zan_iamge_tv)
        idleUntil { votes.text == "1" }
        assertEquals("1", votes.text)
        activity.findViewById<EditText>(R.id.comment_text).setText("很实用")
        activity.findViewById<View>(R.id.send_btn).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast())
        idleUntil { web.lastLoadedUrl == "javascript:refreshComments()" }
        assertEquals("javascript:refreshComments()", web.lastLoadedUrl)
    }

    @Test
    fun postingATopicUploadsItsPictureAndPublishesIt() {
        val activity = Robolectric.buildActivity(AddMyTopicActivity::class.java, Intent().putExtra("corner_id", "cn1")).setup().get()
        val grid = activity.findViewById<GridView>(R.id.main_gridView)
        grid.adapter.getView(0, null, grid).findViewById<View>(R.id.add_picture_button).performClick()
        val picked = File(activity.cacheDir, "ecg.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(picked)))
        assertEquals(2, activity.picList.size)
        // A topic needs words.
        activity.findViewById<TextView>(R.id.next_button).performClick()
        assertEquals("帖子内容不能为空", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.topic_content).setText("今天的心电图病例")
        activity.findViewById<TextView>(R.id.next_button).performClick()
        idleUntil { activity.isFinishing }
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anUploadAnsweredWithoutItsAddressFails() {
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = """{"status":0,"message":"ok"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("app.server.url", "http://127.0.0.1:${server.address.port}")
        val picked = File(activityApplication().cacheDir, "ecg.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        try {
            val failed = await<String> { done ->
                UploadUtil.upload("topic", listOf(picked.path), object : UploadUtil.UploadListener {
                    override fun success(images: String) = done("")
                    override fun fail(message: String) = done(message)
                })
            }
            assertEquals("上传失败", failed)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun sharingIntoACirclePublishesTheShare() {
        val intent = Intent().putExtra("corner_id", "cn1").putExtra("corner_name", "临床交流").putExtra("source", "course")
            .putExtra("business_id", "k3").putExtra("title", "课程")
        val activity = Robolectric.buildActivity(ShareToCornerActivity::class.java, intent).setup().get()
        assertEquals("分享到临床交流", activity.findViewById<TextView>(R.id.common_title_tv).text)
        activity.findViewById<TextView>(R.id.next_button).performClick()
        idleUntil { activity.isFinishing }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newsPageTakesACommentOnTheNewsItShows() {
        val activity = Robolectric.buildActivity(NewsActivity::class.java, Intent().putExtra("news_id", "n1")).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.news_wv))
        assertTrue(web.lastLoadedUrl.contains("newsDetail.html?news_id=n1&login_name=13800000001"))
        (web.getJavascriptInterface("android") as NewsActivity.JavaScript).setShare("n1", false, "资讯", "", "", "")
        // The page's alert, confirm and prompt get an answer (ok, cancel, cancel), so that its script goes on.
        var confirmed = false
        val (confirm, prompt) = JsResult {} to JsPromptResult {}
        val view = activity.findViewById<WebView>(R.id.news_wv)
        web.webChromeClient.onJsAlert(view, "", "已收藏", JsResult { confirmed = it.result })
        web.webChromeClient.onJsConfirm(view, "", "删除评论？", confirm)
        web.webChromeClient.onJsPrompt(view, "", "昵称", "", prompt)
        assertTrue(confirmed && shadowOf(confirm).wasCancelled() && shadowOf(prompt).wasCancelled())
        activity.findViewById<EditText>(R.id.comment_text).setText("好消息")
        activity.findViewById<View>(R.id.comment_btn).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast())
        // The activity page is a plain web page.
        val huoDong = Robolectric.buildActivity(HuoDongActivity::class.java).setup().get()
        assertTrue(shadowOf(huoDong.findViewById<WebView>(R.id.huodong_wv)).lastLoadedUrl.contains("/h5/hd/index.html"))
    }

    @Test
    fun courseCommentsListTheCoursesComments() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CourseCommentFragment.newInstance(host, "k3")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.loadData()
        val list = fragment.requireView().findViewById<ListView>(R.id.course_comment_lv)
        idleUntil { (list.adapter?.count ?: 0) > list.footerViewsCount }
        assertEquals(1, list.adapter.count - list.footerViewsCount)
    }

    @Test
    fun messageCenterOpensACategoryWhoseMessageOpensAndIsMarkedRead() {
        val center = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().get()
        val categories = center.findViewById<ListView>(R.id.message_lv)!!
        idleUntil { (categories.adapter?.count ?: 0) > 0 }
        assertEquals(4, categories.adapter.count)
        categories.performItemClick(categories.adapter.getView(1, null, categories), 1, 0)
        val intent = shadowOf(center).nextStartedActivityForResult.intent
        assertEquals("tip_msg", intent.getStringExtra(MessageListActivity.KEY_TYPE))
        assertEquals("提醒", intent.getStringExtra(MessageListActivity.KEY_TITLE))
        val activity = Robolectric.buildActivity(MessageListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.message_list_lv)
        idleUntil { (list.adapter?.count ?: 0) > 0 }
        val before = list.adapter
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, detail.component?.className)
        idleUntil { list.adapter !== before }
        assertTrue((list.adapter.getItem(0) as com.ixdalio.rx.network.message.MessageModel).isRead)
        val info = Robolectric.buildActivity(MessageDetailActivity::class.java, detail).setup().get()
        val content = info.findViewById<TextView>(R.id.message_detail_content_tv)
        idleUntil { content.text.isNotEmpty() }
        assertEquals("您有课程尚未学完。", content.text.toString())
    }

    @Test
    fun aLinkMessageOpensItsPageWithTheUsersLoginName() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = "https://portal.example/h5/app/guide.html"
        MessageDispatcher.messageListItemClick(host, "notification_msg", MessageModel(businessId = page, sourceType = "internal_url")) {}
        val web = shadowOf(host).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals("$page?login_name=13800000001", web.getStringExtra("Url"))
        MessageDispatcher.messageListItemClick(host, "tip_msg", MessageModel(businessId = page, sourceType = "external_url")) {}
        assertEquals("$page?login_name=13800000001", shadowOf(host).nextStartedActivity.data.toString())
    }

    @Test
    fun feedbackChatSendsTheTypedTextToCustomerService() {
        com.easemob.chat.EMChatManager.getInstance().login("13800000001", "feedback", object : com.easemob.EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, message: String?) {}
            override fun onProgress(progress: Int, status: String?) {}
        })
        try {
            val intent = Intent().putExtra("chatToName", "kefu-socialjobs")
            val activity = Robolectric.buildActivity(OpinionActivity::class.java, intent).setup().get()
            val chat = activity.findViewById<ListView>(R.id.lv_chat)
            // The device info sent on opening stays out of the list.
            assertEquals(0, chat.adapter.count)
            activity.findViewById<EditText>(R.id.chat_text_editText).setText("视频无法播放")
            activity.findViewById<View>(R.id.send_message_button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, chat.adapter.count)
        } finally {
            com.easemob.chat.EMChatManager.getInstance().logout()
        }
    }

    @Test
    fun circlePagesTakeCommentsAndPostsThroughTheirBridge() {
        val url = Network.h5Url + "/h5/app/corner/index.html?id=cn1"
        val activity = Robolectric.buildActivity(TopicListActivity::class.java, Intent().putExtra("url", url)).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.topic_list_webview))
        assertTrue(web.lastLoadedUrl.contains("login_name=13800000001"))
        (web.getJavascriptInterface("android") as TopicListActivity.JavaScript).showCommentView("tp2")
        shadowOf(Looper.getMainLooper()).idle()
        val bar = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView
        val field = findAll(bar).filterIsInstance<EditText>().single()
        field.setText("交接班确实重要")
        findAll(bar).filterIsInstance<android.widget.Button>().single().performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.post_topic).performClick()
        val post = shadowOf(activity).nextStartedActivity
        assertEquals(AddMyTopicActivity::class.java.name, post.component?.className)
        assertEquals("cn1", post.getStringExtra("corner_id"))
        // The circle tab hands its post button on to picking a circle.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, com.ixdalio.rx.fragment.CornerFragment()).commitNow()
        host.findViewById<View>(R.id.postTopic).performClick()
        val pick = shadowOf(host).nextStartedActivity
        assertEquals(ShareCornerActivity::class.java.name, pick.component?.className)
        assertEquals("postCorner", pick.getStringExtra("from"))
    }

    private fun findAll(view: View): List<View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { findAll(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun myTopicCommentsListTheUsersCommentsAndDeleteOne() {
        var added = false
        com.ixdalio.rx.network.comment.ApiComment.add("张三", "tp2", "topic", "学到了", object : Network.OnResponseBaseListener {
            override fun onSuccess() { added = true }
            override fun onFailure(status: Int, message: String) = throw AssertionError(message)
            override fun onError(message: String) = throw AssertionError(message)
        })
        idleUntil { added }
        val activity = Robolectric.buildActivity(MyTopicActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<com.ixdalio.rx.fragment.MyTopicCommentsFragment>().single()
            .requireView().findViewById<ListView>(R.id.course_comment_lv)
        idleUntil { (list.adapter?.count ?: 0) > list.footerViewsCount }
        assertEquals(1, list.adapter.count - list.footerViewsCount)
        // The posts page is the user's own, and delete mode is handed to it.
        val posts = shadowOf(activity.supportFragmentManager.fragments.filterIsInstance<com.ixdalio.rx.fragment.MyTopicFragment>().single()
            .requireView().findViewById<WebView>(R.id.topic_list_webview))
        activity.findViewById<TextView>(R.id.next_button).performClick()
        assertEquals("javascript:showDelete(true)", posts.lastLoadedUrl)
        try {
            list.adapter.getView(0, null, list).findViewById<View>(R.id.delete_ll).performClick()
            idleUntil { list.adapter.count == list.footerViewsCount }
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        } finally {
            com.ixdalio.rx.config.Constants.SHOW_DELETE = false
        }
    }

    @Test
    fun myTopicsOpenATopicOnWhosePageASentCommentShows() {
        val activity = Robolectric.buildActivity(MyTopicActivity::class.java).setup().get()
        val posts = activity.supportFragmentManager.fragments.filterIsInstance<com.ixdalio.rx.fragment.MyTopicFragment>().single()
            .requireView().findViewById<WebView>(R.id.topic_list_webview)
        idleUntil { shadowOf(posts).lastLoadedUrl != null }
        // The page lists the user's topics (tp1, not 13800000002's tp2); a tapped link goes to the app's WebViewClient.
        val list = java.net.URL(shadowOf(posts).lastLoadedUrl).readText()
        assertTrue(list.contains("急诊胸痛患者应在十分钟内完成心电图。") && !list.contains("交接班"))
        val link = java.net.URL(java.net.URL(shadowOf(posts).lastLoadedUrl), Regex("href=\"([^\"]*)\"").find(list)!!.groupValues[1].replace("&amp;", "&"))
        shadowOf(posts).webViewClient.shouldOverrideUrlLoading(posts, link.toString())
        val opened = shadowOf(activity).nextStartedActivity
        val topic = Robolectric.buildActivity(TopicInfoActivity::class.java, opened).setup().get()
        val web = shadowOf(topic.findViewById<WebView>(R.id.content_webview))
        val page = web.lastLoadedUrl
        // The topic's page hands its state to the app, as its script does on load.
        val share = com.google.gson.JsonParser.parseString("[" + Regex("android\\.setShare\\((.*)\\);").find(java.net.URL(page).readText())!!.groupValues[1] + "]").asJsonArray
        (web.getJavascriptInterface("android") as TopicInfoActivity.JavaScript).setShare(share[0].asString, share[1].asBoolean, share[2].asBoolean,
            share[3].asInt, share[4].asString, share[5].asString, share[6].asString, share[7].asString)
        idleUntil { topic.findViewById<View>(R.id.bootom_layout).visibility == View.VISIBLE }
        topic.findViewById<EditText>(R.id.comment_text).setText("十分钟内完成很关键")
        topic.findViewById<View>(R.id.send_btn).performClick()
        idleUntil { web.lastLoadedUrl == "javascript:refreshComments()" }
        assertTrue(java.net.URL(page).readText().contains("张三：十分钟内完成很关键"))
    }

    @Test
    fun documentReaderShowsTheDocumentAndDownloadsIt() {
        resetDownloads()
        shadowOf(activityApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val cm = activityApplication().getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
            android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        val intent = Intent().putExtra("id", "d2").putExtra("columnId", "col1").putExtra("name", "医疗机构管理标准")
        val activity = Robolectric.buildActivity(DocumentReaderActivity::class.java, intent).setup().get()
        val coin = activity.findViewById<TextView>(R.id.coin_tv)
        idleUntil { coin.text.isNotEmpty() }
        assertEquals("X 2", coin.text.toString())
        assertTrue(activity.path.endsWith("docs/d2.pdf"))
        // A document takes one vote per user.
        activity.findViewById<View>(R.id.zan_im).performClick()
        val votes = activity.findViewById<TextView>(R.id.zan_count)
        idleUntil { votes.text == "1" }
        assertEquals(false, activity.findViewById<View>(R.id.zan_im).isClickable)
        activity.findViewById<View>(R.id.to_download).performClick()
        idleUntil { com.ixdalio.qx.download.Download.getDocumentDownloadItemById("d2") != null }
        val item = com.ixdalio.qx.download.Download.getDocumentDownloadItemById("d2")!!
        assertEquals("医疗机构管理标准", item.title)
        assertTrue(item.download_url.endsWith("docs/d2.pdf"))
        // The queued document downloads; the reader then opens the local copy.
        idleUntil { com.ixdalio.qx.download.Download.getDocumentDownloadItemById("d2")?.status == 3 }
        val local = com.ixdalio.qx.download.Download.getAllDocumentFinishedDownloadItems().single().location
        val again = Robolectric.buildActivity(DocumentReaderActivity::class.java, intent).setup().get()
        assertEquals(local, again.path)
        assertEquals(View.GONE, again.findViewById<View>(R.id.ll_bottom).visibility)
    }

    /** A download left running by an earlier test would keep this one waiting. */
    private fun resetDownloads() {
        com.ixdalio.qx.download.DownloadManager::class.java.getDeclaredField("isStop").apply { isAccessible = true }.set(null, true)
    }

    private fun activityApplication() = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
}
