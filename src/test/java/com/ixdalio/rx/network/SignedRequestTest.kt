package com.ixdalio.rx.network

import com.ixdalio.kit.network.AesUtil
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.app.LatestVersion
import com.ixdalio.rx.network.app.Token
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/**
 * The secret client turns every call into a signed, AES-encrypted JSON POST and decrypts the answer.
 */
@RunWith(RobolectricTestRunner::class)
class SignedRequestTest {
    private lateinit var server: HttpServer
    private val seen = mutableListOf<Triple<String, String, Map<String, String>>>()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = AesUtil.decrypt(ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val map: Map<String, String> = Gson().fromJson(body, object : TypeToken<Map<String, String>>() {}.type)
            seen += Triple(ex.requestMethod + " " + ex.requestURI.path, ex.requestHeaders.getFirst("Rx-Token") ?: "", map)
            val answer = AesUtil.encrypt("""{"status":0,"latest_version":{"build":7000,"min_build":6000,"version":"7.0.0"},"token":{"token_id":"T1","expires_in":3600}}""")
            ex.sendResponseHeaders(200, 0)
            ex.responseBody.use { it.write(answer.toByteArray()) }
        }
        server.start()
        System.setProperty("app.server.url", "http://127.0.0.1:${server.address.port}")
        Network.networkConfig = NetworkConfig().apply { token = { "OLD" } }
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("app.server.url")
    }

    @Test
    fun syncConfigIsSignedEncryptedAndDecrypted() {
        var result: Pair<LatestVersion?, Token?>? = null
        ApiApp.syncConfig(6009, object : Network.OnResponseModel2Listener<LatestVersion, Token> {
            override fun onSuccess(model1: LatestVersion?, model2: Token?) { result = model1 to model2 }
            override fun onError(message: String) = throw AssertionError(message)
            override fun onFailure(status: Int, message: String) = throw AssertionError(message)
        })
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()

        val (line, token, params) = seen.single()
        assertEquals("POST /rx/api/app/sync_config", line)
        assertEquals("OLD", token)
        assertEquals("GET", params["requestMethod"])
        assertEquals("6009", params["build"])
        val signed = params.filterKeys { it != "sign" }.toSortedMap().entries.joinToString("") { it.key + it.value }
        assertEquals(Util.md5("test" + signed + "test"), params["sign"])
        assertEquals(7000, result!!.first!!.build)
        assertNotNull(result!!.second)
        assertEquals("T1", result!!.second!!.tokenId)
    }
}
