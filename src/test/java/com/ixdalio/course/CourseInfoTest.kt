package com.ixdalio.course

import com.ixdalio.app.service.course.CourseService
import com.ixdalio.app.service.course.PlanService
import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.course.info.CourseInfoAction
import com.ixdalio.course.info.CourseInfoFaceAction
import com.ixdalio.course.info.CourseInfoFaceViewModel
import com.ixdalio.course.info.CourseInfoScreen
import com.ixdalio.course.info.CourseInfoScreenModel
import com.ixdalio.course.info.CourseInfoUiState
import com.ixdalio.course.info.CourseVideoPlayCallback
import com.ixdalio.course.info.ExitDialogUiState
import com.ixdalio.course.info.ResultDialogUiState
import com.ixdalio.course.info.SaveProgressResultUiState
import com.ixdalio.course.info.VideoInfoUiState
import com.ixdalio.course.info.VideoInfoWrapper
import com.ixdalio.app.service.course.model.CourseChapter
import com.ixdalio.app.service.course.model.VideoInfo
import com.ixdalio.app.service.course.model.VideoVerification
import com.ixdalio.app.service.user.model.VerificationType
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 34, 38–40, 42, 43: course details, video with progress saves, face capture, remove, buy, cart. */
@RunWith(RobolectricTestRunner::class)
class CourseInfoTest : CourseServerTest() {

    private fun model(planId: String, courseId: String): Pair<CourseInfoScreenModel, CourseInfo> {
        val model = CourseInfoScreenModel()
        model.loadCourseInfo(CourseInfoScreen(planId, "", "", "", courseId), app)
        until { model.courseInfoUiState.value !is CourseInfoUiState.Loading }
        return model to (model.courseInfoUiState.value as CourseInfoUiState.Success).info
    }

    private fun dialogTitle(model: CourseInfoScreenModel): String {
        until { model.resultDialogUiState.value is ResultDialogUiState.Show }
        return (model.resultDialogUiState.value as ResultDialogUiState.Show).dialog.title
    }

    @Test
    fun detailsShowChaptersAndIntroduction() {
        enrolPlan2()
        show(CourseInfoScreen("plan2", "", "2024年度专业科目", "", "k3"))
        see("心肺复苏实操")
        see("第一章 基础生命支持")
        see("1.1 胸外按压")
        assertTrue(compose.onAllNodesWithText("立即选课").fetchSemanticsNodes().isEmpty()) // already selected
        tap("介绍")
        see("成人心肺复苏的规范操作")
    }

    @Test
    fun liveSessionIsJoinedAndAnEndedOnesRecordingPlays() {
        buyPlan1()
        call { TrolleyService().courseSettle("plan1", "lv1", false) }
        show(CourseInfoScreen("plan1", "", "2024年度公需科目培训", "", "lv1"))
        see("可回放")
        tap("创伤急救答疑")
        until { synchronized(webPages) { webPages.any { it.endsWith("web/live/lv1s2") } } }

        val (model, info) = model("plan1", "lv1")
        model.dispatch(CourseInfoAction.GetVideo(info.chapters.single { it.liveState?.text == "可回放" }))
        until { model.videoInfoUiState.value is VideoInfoUiState.PlayVideo }
        assertTrue((model.videoInfoUiState.value as VideoInfoUiState.PlayVideo).info.videoInfo.url.endsWith("media/lv1r1.mp4"))
    }

    @Test
    fun videoPlaysAndProgressIsSaved() {
        enrolPlan2()
        val (model, info) = model("plan2", "k3")
        val section = info.chapters[0].sections[0]
        model.dispatch(CourseInfoAction.GetVideo(section))
        until { model.videoInfoUiState.value is VideoInfoUiState.PlayVideo }
        val playing = (model.videoInfoUiState.value as VideoInfoUiState.PlayVideo).info
        assertTrue(playing.videoInfo.url.endsWith("media/k3s1.mp4"))
        model.dispatch(CourseInfoAction.SaveProgress(section.id, 60))
        until { model.saveProgressResultUiState.value is SaveProgressResultUiState.Success }
        assertEquals("00:01:00", call { CourseService().getCourseInfo("plan2", "k3") }.chapters[0].sections[0].currentTime)
    }

    @Test
    fun faceCheckPassesAndSavesTheCheckedPosition() {
        buyPlan1()
        val (model, info) = model("plan1", "k1")
        model.dispatch(CourseInfoAction.GetVideo(info.chapters[0].sections[0]))
        until { model.videoInfoUiState.value !is VideoInfoUiState.Loading && model.videoInfoUiState.value !is VideoInfoUiState.Idle }
        val ready = (model.videoInfoUiState.value as VideoInfoUiState.ReadyForFace).info
        assertEquals(listOf(120), ready.faceVerifyPositionList)

        val face = CourseInfoFaceViewModel(model::faceScreenModel)
        face.dispatch(CourseInfoFaceAction.PhotoReady)
        until { face.isInFace }
        face.dispatch(CourseInfoFaceAction.UploadFace(info, "plan1", ready, 120, "aW1hZ2U="))
        until { !face.isInFace }
        assertTrue(ready.faceVerifyPositionList.isEmpty())
        until { call { CourseService().getCourseInfo("plan1", "k1") }.chapters[0].sections[0].currentTime == "00:02:00" }
        assertTrue(call { CourseService().getCourseVideo("plan1", "k1", "k1s1") }.verifications.isEmpty())
    }

    @Test
    fun removeBuyAndAddToCart() {
        enrolPlan2()
        val (own, _) = model("plan2", "k3")
        own.dispatch(CourseInfoAction.RemoveCourse)
        assertEquals("移除成功", dialogTitle(own))
        assertTrue(call { PlanService().getSelectedCourseList("plan2") }.list.isEmpty())

        val (priced, _) = model("plan2", "k5")
        priced.dispatch(CourseInfoAction.BuyCourse(false))
        assertEquals("待支付", dialogTitle(priced))

        val (cart, _) = model("plan2", "k6")
        cart.dispatch(CourseInfoAction.AddToTrolley)
        assertEquals("加入成功", dialogTitle(cart))
        assertTrue(call { TrolleyService().trolleyList() }.flatMap { it.items }.any { it.courseId == "k6" })
    }

    @Test
    fun tenFailedSavesShowTheExitDialog() {
        enrolPlan2()
        val (model, _) = model("plan2", "k5")
        repeat(9) { model.dispatch(CourseInfoAction.SaveProgress("k5s1", 10)) }
        until { model.saveProgressResultUiState.value is SaveProgressResultUiState.Error }
        Thread.sleep(300)
        until { true }
        assertEquals(ExitDialogUiState.Hide, model.exitDialogUiState.value)
        model.dispatch(CourseInfoAction.SaveProgress("k5s1", 10))
        until { model.exitDialogUiState.value == ExitDialogUiState.Show }
    }

    @Test
    fun playCallbackTicksEveryThirtySecondsAndBeforeFaceChecks() {
        val wrapper = VideoInfoWrapper(
            CourseChapter(id = "s"),
            VideoInfo(id = "s", verifications = listOf(VideoVerification(time = 50, type = VerificationType.Face)))
        )
        val events = mutableListOf<String>()
        val callback = CourseVideoPlayCallback(
            wrapper, { _, m -> events += "error $m" }, { _, d -> events += "finish $d" }, {}, {},
            { _, p -> events += "save $p" }, { _, _ -> },
            onFacePreTick = { _, p -> events += "pre $p" }, onFaceTick = { _, p -> events += "face $p" }
        )
        listOf(10, 10, 40, 47, 50, 70).forEach { callback.onProgress(300, it) }
        callback.onPlayFinish()
        assertEquals(listOf("save 40", "pre 47", "face 50", "save 70", "finish 300"), events)
        assertEquals(70, wrapper.currentTime)
    }
}
