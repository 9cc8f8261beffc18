package com.ixdalio.rx

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixdalio.qx.download.DownloadManager
import com.ixdalio.qx.download.db.DBHelper
import com.ixdalio.rx.helper.RxDbHelp
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.NetworkConfig
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.app.LatestVersion
import com.ixdalio.rx.network.app.Token
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.utils.UserManager
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.io.File
import java.nio.file.Path
import java.time.Duration

/**
 * Test rule for the second generation: the server stand-in on a free port with the rx network layer
 * pointed at it and a session token from the config sync. For network tests ([screens] false) the
 * network config names the seeded user; for screens under RxApplication the user signs in and is
 * kept by UserManager, and both are cleared afterwards, as are the database helpers that keep the
 * application they were first opened with.
 */
class RxServer(private val screens: Boolean = false) : ExternalResource() {
    lateinit var server: StubServer
    var token = ""

    override fun before() {
        if (screens) forgetDatabases()
        server = StubServer.start(0, Path.of("stubs/server/seed.json"))
        System.setProperty("app.server.url", "http://127.0.0.1:${server.port()}")
        if (!screens) Network.networkConfig = NetworkConfig().apply {
            token = { this@RxServer.token }
            loginName = { USER }
            cacheFile = { File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "http") }
        }
        val synced = await<Token?> { done ->
            ApiApp.syncConfig(6009, object : Network.OnResponseModel2Listener<LatestVersion, Token> {
                override fun onSuccess(model1: LatestVersion?, model2: Token?) = done(model2)
                override fun onError(message: String) = throw AssertionError(message)
                override fun onFailure(status: Int, message: String) = throw AssertionError(message)
            })
        }!!
        token = synced.tokenId
        if (screens) {
            RxApplication.setToken(synced.apply { savetime = System.currentTimeMillis() })
            UserManager.setUser(await<UserModel.UserInfoModel?> { done ->
                ApiUser.signIn("", USER, "123456", object : Network.OnResponseModelListener<UserModel.UserInfoModel> {
                    override fun onSuccess(model: UserModel.UserInfoModel?) = done(model)
                    override fun onError(message: String) = throw AssertionError(message)
                    override fun onFailure(status: Int, message: String) = throw AssertionError(message)
                })
            }!!)
        }
    }

    override fun after() {
        if (screens) {
            UserManager.clearUser()
            RxApplication.setToken(null)
            forgetDatabases()
        }
        server.stop()
        System.clearProperty("app.server.url")
    }

    private fun forgetDatabases() {
        RxDbHelp.instance = null
        for ((type, field) in listOf(DBHelper::class.java to "helper", DownloadManager::class.java to "instance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    companion object {
        const val USER = "13800000001"

        /**
         * Runs the main looper, its clock 20 ms a step (so layout frames and delayed posts run too),
         * until [condition] holds; fails after 30 s, telling the [state] it saw.
         */
        fun idleUntil(state: () -> Any? = { "" }, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 30_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out waiting; ${state()}" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(10)
            }
        }

        /** Starts [call] and idles the main looper until it hands over its result. */
        fun <T> await(call: (done: (T) -> Unit) -> Unit): T {
            val result = arrayOfNulls<Any>(1)
            var done = false
            call { result[0] = it; done = true }
            idleUntil { done }
            @Suppress("UNCHECKED_CAST")
            return result[0] as T
        }
    }
}
