package com.ixdalio.rx.network

import android.os.Looper
import com.ixdalio.rx.network.ad.AdModel
import com.ixdalio.rx.network.ad.ApiAd
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.app.LatestVersion
import com.ixdalio.rx.network.app.Token
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.nio.file.Path

/**
 * The second generation's protocol against the server stand-in: signed AES requests, the session
 * token from the config sync (kept while valid, renewed once run out), calls that need it.
 */
@RunWith(RobolectricTestRunner::class)
class RxProtocolTest {
    private lateinit var server: StubServer
    private var token = ""

    @Before
    fun start() {
        server = StubServer.start(0, Path.of("stubs/server/seed.json"))
        System.setProperty("app.server.url", "http://127.0.0.1:${server.port()}")
        Network.networkConfig = NetworkConfig().apply { token = { this@RxProtocolTest.token } }
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("app.server.url")
    }

    private fun <T> await(call: (done: (T) -> Unit) -> Unit): T {
        var result: Any? = NONE
        call { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result === NONE && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun sync(): Pair<LatestVersion?, Token?> = await { done ->
        ApiApp.syncConfig(6009, object : Network.OnResponseModel2Listener<LatestVersion, Token> {
            override fun onSuccess(model1: LatestVersion?, model2: Token?) = done(model1 to model2)
            override fun onError(message: String) = throw AssertionError(message)
            override fun onFailure(status: Int, message: String) = throw AssertionError(message)
        })
    }

    @Test
    fun tokenIsKeptWhileValidAndRenewedOnceExpired() {
        val (latest, first) = sync()
        assertEquals(6009, latest!!.build)
        token = first!!.tokenId
        assertEquals(token, sync().second!!.tokenId)
        server.rx().expireTokens()
        assertNotEquals(token, sync().second!!.tokenId)
    }

    @Test
    fun callsNeedTheSessionTokenAndSignIn() {
        val refused = await<String> { done -> ApiAd.getAllAds({ done("ok") }, { status, _ -> done("$status") }) }
        assertEquals("10002", refused)

        token = sync().second!!.tokenId
        val ads = await<List<AdModel>> { done -> ApiAd.getAllAds(done, { _, m -> throw AssertionError(m) }) }
        assertEquals(listOf(3, 4, 6), ads.map { it.location })

        val user = await<UserModel.UserInfoModel?> { done ->
            ApiUser.signIn("", "13800000001", "123456", object : Network.OnResponseModelListener<UserModel.UserInfoModel> {
                override fun onSuccess(model: UserModel.UserInfoModel?) = done(model)
                override fun onError(message: String) = throw AssertionError(message)
                override fun onFailure(status: Int, message: String) = throw AssertionError(message)
            })
        }
        assertEquals("张三", user!!.nickName)
    }

    private companion object {
        val NONE = Any()
    }
}
