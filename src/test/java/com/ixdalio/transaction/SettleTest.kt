package com.ixdalio.transaction

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.navigator.Navigator
import com.ixdalio.app.service.transaction.OrderService
import com.ixdalio.app.service.transaction.PaymentService
import com.ixdalio.app.service.transaction.model.OrderParams
import com.ixdalio.app.service.transaction.model.PayMode
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.app.service.transaction.model.TrolleyCourseItem
import com.ixdalio.app.service.transaction.model.TrolleyPlanItem
import com.ixdalio.transaction.trolley.layout.TrolleyPlanItemCard
import com.ixdalio.transaction.trolley.SettleScreen
import com.ixdalio.transaction.trolley.TrolleyScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 54-58 and 62: the cart; settling and paying an order with coupon, balance, activity card; invoice at checkout. */
@RunWith(RobolectricTestRunner::class)
class SettleTest : ServerTest() {
    private val trolley = TrolleyService()

    private fun order(number: String) = call { OrderService().orderInfo(number) }

    @Test
    fun cartListsRemovesAndSettlesIntoTheSettleScreen() {
        call {
            trolley.addToTrolley("plan2", "k5")
            trolley.addToTrolley("plan2", "k6")
        }
        show(TrolleyScreen())
        see("2024年度专业科目")
        see("共2门,已选择2门")
        see("院前急救流程").performTouchInput { swipeLeft(startX = right, endX = left - 150f) }
        waitToast("移除课程成功")
        see("共1门,已选择1门")
        // the remaining course is checked, so the select-all box is too: a tap on it unchecks all
        val selectAll = compose.onNode(hasClickAction() and hasAnySibling(hasText("2024年度专业科目")) and !hasAnyDescendant(hasText("去结算")), useUnmergedTree = true)
        selectAll.performSemanticsAction(SemanticsActions.OnClick)
        see("共1门,已选择0门")
        selectAll.performSemanticsAction(SemanticsActions.OnClick)
        see("共1门,已选择1门")
        tap("去结算")
        see("订单支付")
        see("心电图判读")
        assertTrue(call { trolley.trolleyList() }.isEmpty())
    }

    @Test
    fun aCartCardGivenOtherCoursesSettlesTheCoursesItHasNow() {
        val k5 = TrolleyCourseItem("k5", "", "2", "心电图判读", "30.00")
        val k6 = TrolleyCourseItem("k6", "", "2", "院前急救流程", "20.00")
        var plan by mutableStateOf(TrolleyPlanItem(listOf(k5), "plan2", "2024年度专业科目"))
        val settled = mutableListOf<List<String>>()
        compose.setContent { TrolleyPlanItemCard(plan, { _, _ -> }, { _, list -> settled += list.map { it.courseId } }) }
        see("心电图判读")
        plan = TrolleyPlanItem(listOf(k6), "plan2", "2024年度专业科目") // the cart fetched again
        see("院前急救流程")
        tap("去结算")
        assertEquals(listOf(listOf("k6")), settled)
    }

    @Test
    fun balancePaymentTakesTheBestUsableCouponOffTheTotal() {
        val number = courseOrder()
        show(SettleScreen(number))
        tap("立即支付")
        waitToast("请选择支付方式")
        check("余额支付")
        see("钱包余额：")
        // 50.00 due: 满20减5 is picked at once, 满200减30 is listed as unavailable.
        see("－¥5")
        see("已优惠 ¥5")
        tap("优惠券")
        see("订单满200元可用")
        // The unavailable coupon's circle is disabled with its card: a touch leaves the sheet open.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("满200减30", substring = true)), useUnmergedTree = true).performClick()
        tap("满20减5")
        tap("立即支付")
        see("订单支付成功")
        see("订单：$number")
        see("去学习")
        assertEquals("155.00", balance())
        assertTrue(order(number).payed)
    }

    @Test
    fun activityCardPaysOnlyWithItsPasswordAndTakesNoCoupon() {
        val number = call { trolley.planSettle("plan1")!! }
        show(SettleScreen(number))
        check("微信支付")
        see("－¥5")
        see("电子普通发票")
        check("活动卡支付")
        gone("－¥5")
        gone("电子普通发票")
        tap("立即支付")
        waitToast("请输入激活卡的卡号和密码")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("AC2000001")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("000000")
        tap("立即支付")
        waitToast("卡号或密码错误")
        assertFalse(order(number).payed)
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("333333")
        tap("立即支付")
        see("订单支付成功")
        assertTrue(order(number).payed)
        assertEquals("200.00", balance())
    }

    @Test
    fun balanceShortOfTheTotalRefusesAndTheRechargeReturnsToTheCheckout() {
        // Spend 150.00 of the 200.00 first, then settle plan3 (80.00, 75.00 with 满20减5).
        val pay = PaymentService()
        val course = courseOrder()
        call {
            pay.payOrder(OrderParams(trolley.planSettle("plan1")!!, PayMode.BalancePay))
            pay.payOrder(OrderParams(course, PayMode.BalancePay))
        }
        val number = call { trolley.planSettle("plan3")!! }
        compose.setContent { Navigator(listOf(TrolleyScreen(), SettleScreen(number))) }
        check("余额支付")
        see("50.00")
        tap("立即支付")
        waitToast("余额不足，请先充值")
        assertFalse(order(number).payed)
        tap("学习卡充值")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("RC1000001")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("111111")
        tap("确认充值")
        waitToast("充值成功")
        see("150.00")
        see("订单支付")
    }

    @Test
    fun weChatPaymentCarriesTheInvoiceButCannotPayHere() {
        val number = courseOrder()
        show(SettleScreen(number))
        check("微信支付")
        tap("电子普通发票")
        tap("个人")
        see("发票抬头")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("张三")
        tap("确定")
        waitToast("请填写接收邮箱！")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("zs@example.com")
        tap("确定")
        see("立即支付")
        tap("立即支付")
        // No WeChat app here: the order stays unpaid and the screen stays.
        compose.waitForIdle()
        see("订单支付")
        assertFalse(order(number).payed)
    }

    @Test
    fun unionPayShowsTheCodeAndPollsTheStateUntilCancelled() {
        val number = courseOrder()
        show(SettleScreen(number))
        check("银联商务")
        tap("立即支付")
        see("微信扫一扫支付")
        waitToast("订单尚未支付成功")
        tap("取消", exact = true)
        waitToast("订单支付取消")
        gone("微信扫一扫支付")
        assertFalse(order(number).payed)
    }

    /** Puts the priced courses k5 (30.00) and k6 (20.00) of plan2 in the cart and settles them into an order of 50.00. */
    private fun courseOrder(): String = call {
        trolley.addToTrolley("plan2", "k5")
        trolley.addToTrolley("plan2", "k6")
        trolley.trolleySettle("plan2", listOf("k5", "k6"))!!
    }
}
