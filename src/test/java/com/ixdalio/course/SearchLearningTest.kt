package com.ixdalio.course

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import com.ixdalio.app.service.course.CourseService
import com.ixdalio.course.learning.LearningCourseListScreen
import com.ixdalio.course.search.CourseSearchScreen
import com.ixdalio.course.search.SearchHistoryManager
import kotlinx.coroutines.flow.first
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 33 and 48: search with its hot list and history; my courses of a learning category. */
@RunWith(RobolectricTestRunner::class)
class SearchLearningTest : CourseServerTest() {

    @Test
    fun searchFindsCoursesAndKeepsTheWord() {
        show(CourseSearchScreen())
        see("医疗卫生法律法规")
        // The hot list may show before the categories: a search within a second of their list
        // refresh is not seen by the list, so the second runs from when the tabs show.
        see("培训计划")
        elapse(1_100)
        compose.onNode(hasSetTextAction()).performTextInput("心")
        compose.onNode(hasSetTextAction()).performImeAction()
        see("心电图判读")
        see("心肺复苏实操")
        gone("医疗卫生法律法规")
        until { call { with(SearchHistoryManager) { app.getSearchRecords() }.first() } == listOf("心") }
    }

    @Test
    fun myCoursesFilterByStudyState() {
        enrolPlan2()
        val category = call { CourseService().getLearningModuleList() }.single { it.value == "2" }
        show(LearningCourseListScreen(category))
        see("心肺复苏实操")
        tap("已完成")
        gone("心肺复苏实操")
        tap("未开始")
        see("心肺复苏实操")
    }
}
