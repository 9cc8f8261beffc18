package com.ixdalio.rx.network.course

import com.ixdalio.rx.RxServer
import com.ixdalio.rx.RxServer.Companion.await
import com.ixdalio.rx.network.Network
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The second generation's course list against the server stand-in, through the call its screens
 * make: its price and sort filters (related and favourite courses: the screen tests).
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
}
