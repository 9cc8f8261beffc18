package com.ixdalio.course

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.ixdalio.app.service.course.PlanService
import com.ixdalio.app.service.transaction.OrderService
import com.ixdalio.app.service.transaction.model.OrderStatus
import com.ixdalio.course.plan.info.PlanInfoScreen
import com.ixdalio.course.plan.select.IntelligentSelectionScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 35–37: an unpaid plan bought, a paid plan's lists with filters and picking, intelligent selection. */
@RunWith(RobolectricTestRunner::class)
class PlanTest : CourseServerTest() {

    private fun selected(planId: String) = call { PlanService().getSelectedCourseList(planId) }.list.map { it.id }

    @Test
    fun unpaidPlanOpensTheSettleScreen() {
        show(PlanInfoScreen("plan1"))
        see("2024年度公需科目培训")
        tap("立即购买")
        see("订单支付")
        assertEquals(1, call { OrderService().getOrderList(1, 10, OrderStatus.Unpaid) }.count)
    }

    @Test
    fun unpaidPlanListsItsCoursesForViewing() {
        show(PlanInfoScreen("plan1"))
        see("相关课程")
        see("医疗卫生法律法规")
    }

    @Test
    fun paidPlanOpensItsExam() {
        buyPlan1()
        show(PlanInfoScreen("plan1"))
        see("急救知识结业考试（60分及格，可考2次）")
        tap("立即考试")
        until { synchronized(webPages) { "exam" in webPages } }
    }

    @Test
    fun freePlanEnrolsThenCoursesArePickedAndFiltered() {
        show(PlanInfoScreen("plan2"))
        tap("免费报名")
        // Settled without an order: the plan loads again as paid, on the unselected tab.
        see("未选课程")
        see("心肺复苏实操")
        compose.onNode(hasText("选课") and hasClickAction() and hasAnyAncestor(hasText("心肺复苏实操", substring = true)))
            .performClick()
        waitToast("选课成功")
        assertEquals(listOf("k3"), selected("plan2"))

        // Filter: elective courses named 心 leave only 心电图判读 among the unselected.
        tap("筛选")
        compose.onNode(hasText("选修") and isSelectable()).performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("心")
        tap("搜索")
        see("心电图判读")
        gone("院前急救流程")
    }

    @Test
    fun intelligentSelectionPicksElectivesForTheHours() {
        buyPlan1()
        val selection = call { PlanService().getPlanInfo("plan1") }.intelligentSelection!!
        show(IntelligentSelectionScreen("plan1", selection))
        see("输入需要的学时")
        tap("开始选课")
        waitToast("请输入学时")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("2")
        tap("临床医学")
        tap("开始选课")
        see("慢病管理概论")
        tap("确认无误，立即选课")
        waitToast("选课成功")
        assertEquals(listOf("k1", "k2", "k4"), selected("plan1").sorted())
    }
}
