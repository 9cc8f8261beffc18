package com.ixdalio.rx.rongxueanalytics

import android.app.Activity
import com.ixdalio.rx.rongxueanalytics.db.EventHelper
import com.ixdalio.rx.rongxueanalytics.db.LoginHelper
import com.ixdalio.rx.rongxueanalytics.db.PageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The analytics job: page visits, events and sign-in sessions land in the local store for the daily upload. */
@RunWith(RobolectricTestRunner::class)
class RXAnalytiesTest {

    @Test
    fun pagesEventsAndLoginsAreRecorded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RXAnalyties.onResume(activity)
        RXAnalyties.onResume(activity) // a page already open is not restarted
        RXAnalyties.onPuase(activity)
        val page = PageHelper.findPages(activity).single()
        assertEquals(Activity::class.java.name, page.name)
        assertNotNull(page.endTime)

        RXAnalyties.onEvent(activity, "share_click")
        assertEquals("SHARE_CLICK", EventHelper.findEvents(activity).single().eventId)

        RXAnalyties.onLogIn(activity, "a")
        RXAnalyties.onLogIn(activity, "b") // closes the open session first
        val logins = LoginHelper.findLogInInfos(activity)
        assertEquals(listOf("a", "b"), logins.map { it.login_name })
        assertNotNull(logins[0].logOutTime)
        assertNull(logins[1].logOutTime)
    }
}
