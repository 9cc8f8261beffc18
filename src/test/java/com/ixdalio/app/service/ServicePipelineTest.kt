package com.ixdalio.app.service

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.paging.PagingSource
import com.ixdalio.app.service.app.AppService
import com.ixdalio.app.service.course.ListDataSource
import com.ixdalio.app.service.user.UserService
import com.ixdalio.app.service.verification.VerificationService
import com.ixdalio.kit.network.AesUtil
import com.ixdalio.kit.network.BaseResponseException
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's request pipeline against a loopback server that speaks the AES envelope protocol. */
@RunWith(RobolectricTestRunner::class)
class ServicePipelineTest {

    private class Seen(val path: String, val raw: String, val body: String, val token: String?, val agent: String?)

    private lateinit var server: HttpServer
    private val seen = mutableListOf<Seen>()
    private var answer = """{"status":"0","message":"","data":null}"""

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val raw = ex.requestBody.readBytes().decodeToString()
            synchronized(seen) {
                seen += Seen(ex.requestURI.path.removePrefix("/api/"), raw, AesUtil.decrypt(raw),
                    ex.requestHeaders.getFirst("Authorization"), ex.requestHeaders.getFirst("User-Agent"))
            }
            val out = AesUtil.encrypt(answer).toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(200, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        server.start()
        System.setProperty("app.server.url", "http://127.0.0.1:${server.address.port}/api/")
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("app.server.url")
        updateTokenPluginConfig("")
        ErrorCodePlugin.ErrorCodeConfig.onServiceError = null
        ErrorCodePlugin.ErrorCodeConfig.onRequireLogin = null
        ErrorCodePlugin.ErrorCodeConfig.onTokenExpired = null
    }

    @Test
    fun loginSendsEncryptedBodyWithHeadersAndUnwrapsData() = runBlocking {
        updateTokenPluginConfig("tok-1")
        updateUserAgentPluginConfig("RongXue/6.0.9 (com.ixdalio.qx; Build/6009)")
        answer = """{"status":"0","message":"ok","data":{"token":"T2"}}"""

        assertEquals("T2", UserService().login("secret", "alice").token)

        val call = seen.single()
        assertEquals("user/signIn", call.path)
        assertTrue(call.raw, call.raw.matches(Regex("[0-9A-F]+")))
        val body = JSONObject(call.body)
        assertEquals("5ebe2294ecd0e0f08eab7690d2a6ee69", body.getString("password"))
        assertEquals("alice", body.getString("userName"))
        assertEquals("tok-1", call.token)
        assertTrue(call.agent!!.contains("RongXue/6.0.9 (com.ixdalio.qx; Build/6009)"))
    }

    @Test
    fun statusCodesRunTheirHooksAndFailTheCall() = runBlocking {
        val events = mutableListOf<String>()
        ErrorCodePlugin.ErrorCodeConfig.onServiceError = { events += "service:$it" }
        ErrorCodePlugin.ErrorCodeConfig.onRequireLogin = { events += "login" }
        ErrorCodePlugin.ErrorCodeConfig.onTokenExpired = { events += "expired" }
        val expected = mapOf(
            "10000" to listOf("service:维护中"),
            "30000" to listOf("login"),
            "30001" to listOf("expired", "login"),
            "30002" to listOf("expired", "login"),
            "1" to emptyList(),
        )
        expected.forEach { (status, hooks) ->
            events.clear()
            answer = """{"status":"$status","message":"维护中","data":null}"""
            try {
                AppService().getCount()
                fail("status $status must fail the call")
            } catch (e: BaseResponseException) {
                // The hooked codes take the body over, so their failure carries no text to show.
                assertEquals(if (hooks.isEmpty()) "维护中" else ":", e.message)
            }
            assertEquals(status, hooks, events)
        }
    }

    @Test
    fun nullTextAndEmptyPayloads() = runBlocking {
        assertNull(AppService().checkDialog())
        answer = """{"status":"0","message":"","data":"http://127.0.0.1/face"}"""
        assertEquals("http://127.0.0.1/face", VerificationService().getFaceVerification())
        answer = """{"status":"0","message":""}"""
        UserService().updatePassword("new", "old")
        answer = "not json"
        try {
            AppService().getConfig()
            fail()
        } catch (e: BaseResponseException) {
            assertEquals("SJP", e.info.status)
        }
    }

    /** Paging's first load asks for three pages' worth (PagingConfig's default), the next for one: it goes on after the first. */
    @Test
    fun listPagesFollowOnFromTheLargerFirstLoad() = runBlocking {
        val items = (0 until 50).toList()
        // the server counts page n of size s from item (n - 1) * s
        val source = ListDataSource { page, size -> items.drop((page - 1) * size).take(size) }
        val first = source.load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page
        val next = source.load(PagingSource.LoadParams.Append(first.nextKey!!, 10, false)) as PagingSource.LoadResult.Page
        assertEquals(items, first.data + next.data)
    }

    @Test
    fun envAndTokenAreStoredAndTheServerSettingWins() = runBlocking {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        with(AppServiceInfo) {
            ctx.updateToken("abc")
            assertEquals("abc", ctx.getToken().first())

            // Switching is off: the env stays.
            var collector = launch { ctx.initEnv(false, "Product") }
            delay(100)
            ctx.updateEnv(DevelopConfig)
            assertEquals(ProductConfig, currentEnv)
            collector.cancel()

            collector = launch { ctx.initEnv(true, "Product") }
            delay(100)
            ctx.updateEnv(TestConfig)
            collector.cancel()
            // A stored name is taken up again at the next start, even with switching off.
            collector = launch { ctx.initEnv(false, "Product") }
            delay(100)
            assertEquals(TestConfig, currentEnv)
            collector.cancel()

            // Every env asks the configured server, never its fixed address.
            answer = """{"status":"0","message":"","data":{}}"""
            UserService().passwordConfig()
            assertEquals("user/passwordConfig", seen.single().path)
            assertEquals(System.getProperty("app.server.url"), TestConfig.baseUrl)

            collector = launch { ctx.initEnv(true, "Product") }
            delay(100)
            ctx.updateEnv(ProductConfig)
            collector.cancel()
        }
    }
}
