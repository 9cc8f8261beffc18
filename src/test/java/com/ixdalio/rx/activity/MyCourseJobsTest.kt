package com.ixdalio.rx.activity

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.ListView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.zxing.client.android.CaptureActivity
import com.ixdalio.planmodule.entity.RecentCourse
import com.ixdalio.planmodulekotlin.network.ApiPlan
import com.ixdalio.qx.R
import com.ixdalio.qx.download.Download
import com.ixdalio.qx.download.entity.DownloadItem
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.RxServer
import com.ixdalio.rx.RxServer.Companion.await
import com.ixdalio.rx.RxServer.Companion.idleUntil
import com.ixdalio.rx.activity.CourseJobsTest.Companion.items
import com.ixdalio.rx.activity.CourseJobsTest.Companion.open
import com.ixdalio.rx.activity.CourseJobsTest.Companion.page
import com.ixdalio.rx.activity.CourseJobsTest.Companion.row
import com.ixdalio.rx.activity.CourseJobsTest.Companion.started
import com.ixdalio.rx.activity.CourseJobsTest.Companion.texts
import com.ixdalio.rx.compose.course.layout.CoursePlayerTipType
import com.ixdalio.rx.download.DownloadActivity
import com.ixdalio.rx.download.RxCourseDownloadedFragment
import com.ixdalio.rx.entity.CourseRecord
import com.ixdalio.rx.fragment.TaoCourseChapterFragment
import com.ixdalio.rx.helper.RxDbHelp
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.course.CourseEntity
import com.ixdalio.rx.network.order.ApiOrder
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.scan.ScanLoginActivity
import com.ixdalio.rx.scan.ScanManager
import com.ixdalio.rx.scan.ScanResultActivity
import com.ixdalio.scankit.ScanKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

/**
 * The second generation's own-course screens against the server stand-in: my courses, favourites,
 * recent learning, downloading a section and playing it from the download manager, and the QR scan.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RxApplication::class)
class MyCourseJobsTest {
    @get:Rule
    val rx = RxServer(screens = true)

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun call(block: (Network.OnResponseBaseListener) -> Unit) = await<Unit> { done ->
        block(object : Network.OnResponseBaseListener {
            override fun onSuccess() = done(Unit)
            override fun onError(message: String) = throw AssertionError(message)
            override fun onFailure(status: Int, message: String) = throw AssertionError(message)
        })
    }

    /** Activates plan1 with its card, which makes its required courses k1 and k2 the user's. */
    private fun activatePlan1() = call { ApiOrder.cardPay("plan1", "AC2000001", "333333", it) }

    @Test
    fun myCoursesListThePurchasedCourses() {
        activatePlan1()
        val activity = open(MyCourseActivity::class.java)
        val list = activity.findViewById<ListView>(R.id.my_course_lv)
        idleUntil { items<CourseEntity>(list).isNotEmpty() }
        assertEquals(listOf("k1", "k2"), items<CourseEntity>(list).map { it.id })
        list.performItemClick(list, 1, 0)
        assertEquals("k2", started(activity, TaoCourseInfoActivity::class.java).getStringExtra("course_id"))
    }

    @Test
    fun favouritesListTheFavouredCoursesUntilOneIsDeleted() {
        call { ApiApp.addFavor("k5", "course", it) }
        val activity = open(MyFavorActivity::class.java)
        idleUntil { activity.findViewById<ListView>(R.id.course_lv)?.let { items<CourseEntity>(it).isNotEmpty() } == true }
        val list = activity.findViewById<ListView>(R.id.course_lv)
        assertEquals("k5", items<CourseEntity>(list).single().id)
        list.performItemClick(list, 0, 0)
        assertEquals("k5", started(activity, TaoCourseInfoActivity::class.java).getStringExtra("course_id"))

        activity.findViewById<View>(R.id.next_button).performClick()
        list.adapter.getView(0, null, list).findViewById<View>(R.id.delete).performClick()
        idleUntil { items<CourseEntity>(list).isEmpty() }
        activity.findViewById<View>(R.id.next_button).performClick()
        assertEquals(emptyList<CourseEntity>(), await<List<CourseEntity>> { done -> ApiUser.myFavorCourses(1, listOf(done)) })
    }

    @Test
    fun aRecreatedFavouritesScreenShowsTheDeleteButtonsOnItsList() {
        call { ApiApp.addFavor("k5", "course", it) }
        val controller = Robolectric.buildActivity(MyFavorActivity::class.java).setup()
        idleUntil { controller.get().findViewById<ListView>(R.id.course_lv)?.let { items<CourseEntity>(it).isNotEmpty() } == true }
        val activity = controller.recreate().get()
        val delete = { activity.findViewById<ListView>(R.id.course_lv)?.getChildAt(0)?.findViewById<View>(R.id.delete) }
        idleUntil { delete() != null }
        activity.findViewById<View>(R.id.next_button).performClick()
        idleUntil { delete()?.visibility == View.VISIBLE }
    }

    private fun <T> listOf(done: (List<T>) -> Unit) = object : Network.OnResponseListListener<T> {
        override fun onSuccess(list: List<T>?) = done(list.orEmpty())
        override fun onError(message: String) = throw AssertionError(message)
        override fun onFailure(status: Int, message: String) = throw AssertionError(message)
    }

    @Test
    fun recentLearningShowsStudiedPlanCoursesAndWatchedCoursesNewestFirst() {
        activatePlan1()
        call { ApiPlan().saveProgress(RxServer.USER, "plan1", "k1", "k1s1", "30", "", "", "", it) }
        RxDbHelp.getHelper(app).save(CourseRecord().apply {
            courseId = "k3"
            courseName = "心肺复苏实操"
            chapterId = "k3c1"
            sectionId = "k3s1"
            playProgress = "50%"
            create_time = "2024-01-01 08:00:00"
        })
        val activity = open(RecentLearnActivity::class.java)
        val list = activity.findViewById<ListView>(R.id.recentleran_list)
        idleUntil({ items<Any>(list) }) { items<Any>(list).size == 2 && list.adapter.getItem(0) is RecentCourse }
        assertEquals("k1", (list.adapter.getItem(0) as RecentCourse).id)
        list.performItemClick(list, 1, 0)
        assertEquals("k3", started(activity, TaoCourseInfoActivity::class.java).getStringExtra("course_id"))
    }

    @Test
    fun aDownloadedSectionIsListedByTheDownloadManagerPlaysFromWhereItStoppedAndIsDeleted() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        val info = open(TaoCourseInfoActivity::class.java, "course_id" to "k3")
        idleUntil { info.viewModel.course != null }
        row(page<TaoCourseChapterFragment>(info, 1).findViewById(R.id.recycler_view), 1).findViewById<View>(R.id.download_ll).performClick()
        // On mobile data nothing is fetched until the user allows it.
        assertTrue(Download.getDownloadItemsByGroupTitle("心肺复苏实操").isEmpty())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_commit_button).performClick()
        idleUntil { Download.getAllRxCourseFinishedDownloadItems().isNotEmpty() }

        val downloads = open(DownloadActivity::class.java)
        downloads.findViewById<ViewPager2>(R.id.my_pager).currentItem = 1
        idleUntil { downloads.supportFragmentManager.fragments.any { it is RxCourseDownloadedFragment && it.view != null } }
        val list = downloads.supportFragmentManager.fragments.filterIsInstance<RxCourseDownloadedFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.list)
        assertTrue(texts(row(list, 0)).toString(), "心肺复苏实操" in texts(row(list, 0)))
        row(list, 0).performClick()
        assertTrue(texts(row(list, 1)).toString(), "1.1 胸外按压" in texts(row(list, 1)))
        row(list, 1).performClick()
        val play = started(downloads, TaoCourseDownVideoActivity::class.java)
        assertEquals("k3s1", (play.getSerializableExtra("DOWN") as DownloadItem).section_id)

        // Leaving the player keeps where it stopped; a section played to its end starts over next
        // time and stays finished.
        val player = Robolectric.buildActivity(TaoCourseDownVideoActivity::class.java, play).setup()
        // Left before the player reports anything, nothing is saved.
        player.pause().resume()
        for ((progress, kept) in listOf(99 to (99 to "52%"), 196 to (0 to "100%"), 20 to (20 to "100%"))) {
            player.get().onProgress(200, progress)
            player.pause()
            val record = RxDbHelp.getHelper(app).getCourseRecordByCourseIdChapterIdSectionId("k3", "k3c1", "k3s1")
            assertEquals(kept, record.playPosition to record.playProgress)
            player.resume()
        }

        // In edit mode a section is deleted with its file, and its course's row goes with it.
        downloads.findViewById<View>(R.id.next_button).performClick()
        idleUntil { row(list, 1).findViewById<View>(R.id.downloaded_child_delete_ib).isShown }
        row(list, 1).findViewById<View>(R.id.downloaded_child_delete_ib).performClick()
        idleUntil { list.adapter!!.itemCount == 0 }
        assertTrue(Download.getAllRxCourseFinishedDownloadItems().isEmpty())
        assertFalse(File((play.getSerializableExtra("DOWN") as DownloadItem).location).exists())
    }

    /** A section played to its end and left while the next one is announced leaves the next one unwatched. */
    @Test
    fun leavingWhileTheNextSectionIsAnnouncedLeavesItUnwatched() {
        val course = Robolectric.buildActivity(TaoCourseInfoActivity::class.java,
            Intent(app, TaoCourseInfoActivity::class.java).putExtra("course_id", "k1")).setup()
        val info = course.get()
        idleUntil { info.viewModel.course != null }
        row(page<TaoCourseChapterFragment>(info, 1).findViewById(R.id.recycler_view), 1).performClick()
        // Once it plays, the bar is dragged to just before the end.
        idleUntil { (info.findViewById<SeekBar>(R.id.media_controller_progress)?.progress ?: 0) > 0 }
        val bar = info.findViewById<SeekBar>(R.id.media_controller_progress)
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, bar.max - 2, true)
        idleUntil { info.viewModel.playTip is CoursePlayerTipType.AutoNext }
        course.pause()
        assertNull(RxDbHelp.getHelper(app).getCourseRecordByCourseIdChapterIdSectionId("k1", "k1c1", "k1s2"))
    }

    @Test
    fun scanningOpensACoursesPageShowsPlainTextAndConfirmsAWebLogin() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val host = open(CourseCategoryActivity::class.java)
        ScanManager.openScan(host)
        started(host, CaptureActivity::class.java)
        // What the scanner decodes goes to the callback ScanManager set.
        ScanKit.scanResult!!.onScanResult("https://h5.example/app/course?action=course_info&course_id=k4")
        assertEquals("k4", started(host, TaoCourseInfoActivity::class.java).getStringExtra("course_id"))
        // Any other web link opens in the app's browser as scanned, without the user's login name.
        ScanKit.scanResult!!.onScanResult("https://h5.example/news/1")
        assertEquals("https://h5.example/news/1", started(host, WebActivity::class.java).getStringExtra("Url"))
        ScanKit.scanResult!!.onScanResult("床位 12")
        assertEquals("床位 12", started(host, ScanResultActivity::class.java).getStringExtra("ARG_SHOW_TEXT"))
        // A web login code asks the user to confirm, then signs the web page in.
        ScanKit.scanResult!!.onScanResult("http://127.0.0.1:${rx.server.port()}/rx/portal/scan_login?action=web_login&code=w1")
        val login = Robolectric.buildActivity(ScanLoginActivity::class.java, started(host, ScanLoginActivity::class.java)).setup().get()
        idleUntil { login.findViewById<View>(R.id.scan_login).isShown }
        login.findViewById<View>(R.id.scan_login).performClick()
        idleUntil { login.isFinishing }
        ScanKit.scanResult = null
    }
}
