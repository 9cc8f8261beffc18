package com.ixdalio.rx.network.course

import com.ixdalio.rx.RxServer
import com.ixdalio.rx.RxServer.Companion.await
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.user.ApiUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URLEncoder

/**
 * The second generation's course lists against the server stand-in, through the calls its screens
 * make: the category list with its price and sort filters, related courses and favourite courses.
 */
@RunWith(RobolectricTestRunner::class)
class CourseListsTest {
    @get:Rule
    val rx = RxServer()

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

}
