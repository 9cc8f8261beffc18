package com.ixdalio.rx.network.course

import android.os.Looper
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.NetworkConfig
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.app.LatestVersion
import com.ixdalio.rx.network.app.Token
import com.ixdalio.rx.network.user.ApiUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.net.URLEncoder
import java.nio.file.Path

/**
 * The second generation's course lists against the server stand-in, through the calls its screens
 * make: the category list with its price and sort filters, related courses and favourite courses.
 */
@RunWith(RobolectricTestRunner::class)
class CourseListsTest {
    private lateinit var server: StubServer
    private var token = ""

    @Before
    fun start() {
        server = StubServer.start(0, Path.of("stubs/server/seed.json"))
        System.setProperty("app.server.url", "http://127.0.0.1:${server.port()}")
        Network.networkConfig = NetworkConfig().apply {
            token = { this@CourseListsTest.token }
            loginName = { "13800000001" }
        }
        token = await<Token?> { done ->
            ApiApp.syncConfig(6009, object : Network.OnResponseModel2Listener<LatestVersion, Token> {
                override fun onSuccess(model1: LatestVersion?, model2: Token?) = done(model2)
                override fun onError(message: String) = throw AssertionError(message)
                override fun onFailure(status: Int, message: String) = throw AssertionError(message)
            })
        }!!.tokenId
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

    private fun <T> list(done: (List<T>) -> Unit) = object : Network.OnResponseListListener<T> {
        override fun onSuccess(list: List<T>?) = done(list ?: emptyList())
        override fun onError(message: String) = throw AssertionError(message)
        override fun onFailure(status: Int, message: String) = throw AssertionError("$status $message")
    }

    private fun done(done: (Unit) -> Unit) = object : Network.OnResponseBaseListener {
        override fun onSuccess() = done(Unit)
        override fun onError(message: String) = throw AssertionError(message)
        override fun onFailure(status: Int, message: String) = throw AssertionError("$status $message")
    }

    private fun courses(price: String, sort: String) = await<List<CourseListModel.ListModel>> { done ->
        ApiCourse.list(RequestCourseListQueryParameter().apply {
            loginName = "13800000001"
            this.price = price
            this.sort = sort
            firstPage()
        }, list(done))
    }

    @Test
    fun priceFilterSplitsFreeAndPaidCoursesAndHotSortsByPlays() {
        val paid = courses(RequestCourseListQueryParameter.PRICE_CHARGE, RequestCourseListQueryParameter.SORT_ALL)
        val free = courses(RequestCourseListQueryParameter.PRICE_FREE, RequestCourseListQueryParameter.SORT_ALL)
        assertTrue(paid.isNotEmpty() && paid.all { it.currentPrice >= 0.01 })
        assertTrue(free.isNotEmpty() && free.all { it.currentPrice < 0.01 })
        assertTrue(paid.map { it.id }.intersect(free.map { it.id }.toSet()).isEmpty())
        val hot = courses(RequestCourseListQueryParameter.PRICE_ALL, RequestCourseListQueryParameter.SORT_HOT).map { it.plays }
        assertEquals(hot.sortedDescending(), hot)
    }

    @Test
    fun relatedCoursesShareTheTagOrCategoryAndLeaveOutTheCourseItself() {
        val related = await<List<CourseEntity>> { done ->
            ApiCourse.relatedCourse(mapOf("course_id" to "k4", "title" to "慢病管理概论", "tag" to URLEncoder.encode("内科", "utf-8"),
                "category_id" to "c21", "teacher" to "孙老师"), list(done))
        }.map { it.id }
        assertTrue("k5" in related)
        assertFalse("k4" in related)
        assertFalse("k1" in related)
    }

    @Test
    fun aFavouriteCourseIsListedUntilItIsRemoved() {
        await<Unit> { done -> ApiApp.addFavor("k3", "course", done(done)) }
        assertEquals(listOf("k3"), await<List<CourseEntity>> { done -> ApiUser.myFavorCourses(1, list(done)) }.map { it.id })
        await<Unit> { done -> ApiApp.removeFavor("k3", "course", done(done)) }
        assertTrue(await<List<CourseEntity>> { done -> ApiUser.myFavorCourses(1, list(done)) }.isEmpty())
    }

    private companion object {
        val NONE = Any()
    }
}
