package com.ixdalio.course

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.ixdalio.app.service.course.ArchiveService
import com.ixdalio.app.service.course.CourseService
import com.ixdalio.app.service.course.model.TitleValue
import com.ixdalio.app.service.transaction.PaymentService
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.app.service.transaction.model.OrderParams
import com.ixdalio.app.service.transaction.model.PayMode
import com.ixdalio.course.face.FaceSetting
import com.ixdalio.course.info.CourseInfoScreen
import com.ixdalio.course.plan.info.PlanInfoScreen
import com.ixdalio.mediakit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.device.FrontCamera

/** Jobs 39, 40, 50, 52, 53 with the player playing: progress saved while watching and shown again, a section watched to its end (the plan's archive, certificate and declarable courses), the face check at its second. */
@RunWith(RobolectricTestRunner::class)
class CoursePlayTest : CourseServerTest() {

    /** The player's controller: "position / length", once it knows the length. */
    private fun playerTime(): String = listOf(R.id.time_pos, R.id.time_duration)
        .joinToString(" / ") { compose.activity.window.decorView.findViewById<TextView>(it)?.text?.toString() ?: "" }

    /** Waits, the clock running and the screen composing, until the player shows [time]. */
    private fun playerShows(time: String) = compose.waitUntil(30_000) { elapse(50); playerTime() == time }

    private fun sectionTime(planId: String, courseId: String) = call { CourseService().getCourseInfo(planId, courseId) }.chapters[0].sections[0].currentTime

    @Test
    fun progressSavedWhileWatchingIsShownWhenTheCourseIsOpenedAgain() {
        enrolPlan2()
        show(PlanInfoScreen("plan2"))
        tap("已选课程")
        tap("心肺复苏实操")
        tap("1.1 胸外按压")
        playerShows("00:00:01 / 00:03:20")
        // a save each 30 s played from the first second
        elapse(30_000)
        until { sectionTime("plan2", "k3") == "00:00:31" }
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        see("已学15%")
        tap("心肺复苏实操")
        see("学习中")
        // the cover's play button goes on with the section to continue, from where it was left (its first report is the next second)
        compose.onNodeWithContentDescription("播放").performClick()
        playerShows("00:00:32 / 00:03:20")
        elapse(30_000)
        until { sectionTime("plan2", "k3") == "00:01:02" }
    }

    @Test
    fun aSectionWatchedToItsEndMeetsThePlansHoursForItsArchive() {
        call {
            TrolleyService().planSettle("plan2")
            TrolleyService().addToTrolley("plan2", "k5")
            TrolleyService().addToTrolley("plan2", "k6")
            PaymentService().payOrder(OrderParams(TrolleyService().trolleySettle("plan2", listOf("k5", "k6"))!!, PayMode.BalancePay))
            CourseService().saveProgress("plan2", "k5", "k5s1", 300)
            CourseService().saveProgress("plan2", "k6", "k6s1", 230)
        }
        show(CourseInfoScreen("plan2", "", "2024年度专业科目", "", "k6"))
        tap("1.1 安全与分诊")
        playerShows("00:03:51 / 00:04:00")
        elapse(10_000)
        until { sectionTime("plan2", "k6") == "00:04:00" }

        val plan = call { ArchiveService().getArchiveList() }.timelines.flatMap { it.items }.single { it.id == "plan-plan2" }
        assertEquals(listOf("考核学时：4学时", "已获学时：4学时", "已达标"), listOf(plan.assessmentHour, plan.obtainedHour, plan.state?.text))
        assertTrue(call { ArchiveService().viewCertificate(plan.id) }.viewUrl.contains("web/cert/plan-plan2"))
        val declarable = call { ArchiveService().getApplyCourseList(TitleValue(value = "2024"), TitleValue(value = "2")) }
        assertEquals(listOf("心电图判读", "院前急救流程"), declarable.map { it.name })
    }

    @Test
    fun theFaceCheckComesAtItsSecond() {
        playTheSectionBeforeItsFaceCheck()
        elapse(5_000)
        compose.waitForIdle()
        assertNull(cameraPreview())
        // the camera opens 3 s before the check at 120, bound by CameraX on its own threads (unbound, it takes no photo at 120)
        elapse(1_000)
        compose.waitUntil(30_000) { cameraPreview() != null && ProcessCameraProvider.getInstance(app).isDone }
        // no photo here: the server refuses the empty one, and its message stops the video at the check
        compose.waitUntil(60_000) { elapse(200); compose.onAllNodesWithText("未获取到人脸图像，请重试", substring = true).fetchSemanticsNodes().isNotEmpty() }
        tap("确定")
        compose.runOnUiThread { compose.activity.window.decorView.findViewById<View>(R.id.pause).performClick() }
        // played on, the next save (at 141, or 30 s later) is held at 120 with the server's tip
        compose.waitUntil(60_000) { elapse(200); compose.onAllNodesWithText("请先完成人脸识别验证", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertEquals("00:02:00", sectionTime("plan1", "k1"))
    }

    @Test
    @Config(shadows = [FrontCamera::class], instrumentedPackages = ["androidx.camera.core"])
    fun theFaceCheckPassesWithThePhonesPhoto() {
        playTheSectionBeforeItsFaceCheck()
        elapse(6_000)
        compose.waitUntil(30_000) { cameraPreview() != null && ProcessCameraProvider.getInstance(app).isDone }
        // the device's camera takes the photo at 120: the next save goes past the check
        compose.waitUntil(60_000) { elapse(500); sectionTime("plan1", "k1") > "00:02:00" }
    }

    /** Section 1.1 of the bought plan1, watched to 110 s, plays from there with the camera allowed (its face check is at 120). */
    private fun playTheSectionBeforeItsFaceCheck() {
        buyPlan1()
        call {
            CourseService().saveProgress("plan1", "k1", "k1s1", 110)
            // no tip before the video ("不再提示"), whose stored choice would otherwise come after a tap on it
            with(FaceSetting) { app.updateFaceTipDialogSetting(false) }
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        show(CourseInfoScreen("plan1", "", "2024年度公需科目培训", "", "k1"))
        tap("1.1 法律体系")
        playerShows("00:01:51 / 00:05:00")
    }

    private fun cameraPreview(): PreviewView? {
        fun find(view: View): PreviewView? = view as? PreviewView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(compose.activity.window.decorView)
    }
}
