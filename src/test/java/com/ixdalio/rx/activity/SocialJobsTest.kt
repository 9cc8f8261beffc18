package com.ixdalio.rx.activity

import android.os.Looper
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.R
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.customerservice.ConsultationActivity
import com.ixdalio.rx.message.MessageCenterActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.NetworkConfig
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.app.LatestVersion
import com.ixdalio.rx.network.app.Token
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import java.nio.file.Path

/**
 * The second generation's documents library, circle sharing, messages and customer service screens
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RxApplication::class)
class SocialJobsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0, Path.of("stubs/server/seed.json"))
        System.setProperty("app.server.url", "http://127.0.0.1:${server.port()}")
        var token: Token? = null
        ApiApp.syncConfig(6009, object : Network.OnResponseModel2Listener<LatestVersion, Token> {
            override fun onSuccess(model1: LatestVersion?, model2: Token?) { token = model2 }
            override fun onError(message: String) = throw AssertionError(message)
            override fun onFailure(status: Int, message: String) = throw AssertionError(message)
        })
        idleUntil { token != null }
        Network.networkConfig = NetworkConfig().apply {
            this.token = { token!!.tokenId }
            loginName = { "13800000001" }
        }
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("app.server.url")
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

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
    fun consultationListsTheServiceLines() {
        val activity = Robolectric.buildActivity(ConsultationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(com.xiaoneng.xnchatui.R.id.consultation_listView)!!
        assertEquals(3, list.adapter?.itemCount)
    }

    @Test
    fun messageCenterListsTheUsersCategories() {
        val activity = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.message_lv)!!
        idleUntil { (list.adapter?.count ?: 0) > 0 }
        assertTrue(list.adapter.count > 0)
    }
}
