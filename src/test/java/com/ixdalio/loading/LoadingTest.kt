package com.ixdalio.loading

import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadingTest {
    @Test
    fun loadingLayoutIsAddedLastAndRemovedAgain() {
        val page = FrameLayout(ApplicationProvider.getApplicationContext())
        val content = TextView(page.context).also { page.addView(it) }
        page.listPageLoading()
        assertEquals(2, page.childCount)
        assertEquals(3, (page.getChildAt(1) as android.view.ViewGroup).childCount)
        page.hideLoading()
        assertEquals(1, page.childCount)
        assertSame(content, page.getChildAt(0))
    }
}
