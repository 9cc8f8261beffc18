package com.ixdalio.course

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import cafe.adriel.voyager.navigator.Navigator
import com.ixdalio.app.service.course.model.ApplyArchiveCourseInfo
import com.ixdalio.app.service.course.ArchiveService
import com.ixdalio.app.service.course.CourseService
import com.ixdalio.course.archive.apply.ArchiveApplyScreen
import com.ixdalio.course.archive.apply.layout.ApplyCourseTable
import com.ixdalio.course.archive.list.ArchiveListAction
import com.ixdalio.course.archive.list.ArchiveListScreen
import com.ixdalio.course.archive.list.ArchiveListScreenModel
import com.ixdalio.course.archive.list.CertificateDialogUiState
import com.ixdalio.course.plan.info.PlanInfoScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 50–53: the archive timeline, an archive's details, its certificate, declaring hours. */
@RunWith(RobolectricTestRunner::class)
class ArchiveTest : CourseServerTest() {

    /** plan2 with its elective k3 watched to the end: 1 of 4 hours, the course declarable. */
    @Before
    fun learnedOneCourse() {
        enrolPlan2()
        call { CourseService().saveProgress("plan2", "k3", "k3s1", 200) }
    }

    @Test
    fun timelineShowsThePlanAndItsDetails() {
        show(ArchiveListScreen())
        see("2024年")
        see("2024年度专业科目")
        see("考核学时：4学时")
        see("已获学时：1学时")
        tap("查看档案")
        see("档案详情")
        see("选修课程")
        see("心肺复苏实操")
    }

    @Test
    fun hoursAreDeclaredAndTheirCertificateOpens() {
        // the list opened over another screen: the declaration comes back to the list
        compose.setContent { Navigator(listOf(PlanInfoScreen("plan2"), ArchiveListScreen())) }
        tap("申报学时")
        checkTheCourseOf2024sProfessionalSeries()
        tap("申报学时")
        waitToast("申报提交成功")
        val declared = call { ArchiveService().getArchiveList() }.timelines.flatMap { it.items }.single { it.id.startsWith("decl-") }
        assertTrue(declared.name.contains("学时申报"))

        see(declared.name)
        see("已申报")
        // The plan's own certificate is not reached yet (1 of 4 hours); the declaration's is.
        val model = ArchiveListScreenModel()
        model.dispatch(ArchiveListAction.ViewCertificate(declared.id))
        until { model.certificateDialogUiState.value is CertificateDialogUiState.Show }
        val cert = (model.certificateDialogUiState.value as CertificateDialogUiState.Show).dialog
        assertEquals(null, cert.dialog)
        assertTrue(cert.viewUrl.contains("web/cert/" + declared.id))
    }

    @Test
    fun pickingTheSeriesAgainDropsTheCoursesCheckedBefore() {
        show(ArchiveApplyScreen())
        checkTheCourseOf2024sProfessionalSeries()
        // The series picked again brings its courses back unchecked: nothing is left to declare.
        tap("专业系列")
        compose.onNode(hasText("专业科目") and hasAnyAncestor(hasAnyDescendant(hasText("请选择专业系列")))).performClick()
        tap("确定")
        see("心肺复苏实操")
        tap("申报学时")
        waitToast("请选择课程")
    }

    @Test
    fun aNewCourseListReportsTheSelectionItClears() {
        val first = ApplyArchiveCourseInfo("r1", 1.0, "心肺复苏实操", "2024")
        var list by mutableStateOf(listOf(first))
        var selected: List<ApplyArchiveCourseInfo>? = null
        compose.setContent { ApplyCourseTable(list, onSelectChange = { selected = it }) }
        compose.onNode(hasClickAction() and hasAnySibling(hasText("心肺复苏实操"))).performClick()
        until { selected == listOf(first) }
        list = listOf(ApplyArchiveCourseInfo("r2", 2.0, "院前急救流程", "2024"))
        see("院前急救流程")
        until { selected == emptyList<ApplyArchiveCourseInfo>() }
    }

    /** On the declaration screen: picks 2024 and 专业科目 and checks its course, 心肺复苏实操 (1.00 hours). */
    private fun checkTheCourseOf2024sProfessionalSeries() {
        tap("请选择年度")
        tap("2024年")
        tap("确定")
        tap("请选择专业系列")
        tap("专业科目")
        tap("确定")
        see("心肺复苏实操")
        compose.onNode(hasClickAction() and hasAnySibling(hasText("课程名称"))).performClick()
        see("1.00")
    }
}
