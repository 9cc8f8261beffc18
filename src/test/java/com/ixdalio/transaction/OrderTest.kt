package com.ixdalio.transaction

import com.ixdalio.app.service.transaction.OrderService
import com.ixdalio.app.service.transaction.PaymentService
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.app.service.transaction.model.OrderParams
import com.ixdalio.app.service.transaction.model.OrderStatus
import com.ixdalio.app.service.transaction.model.PayMode
import com.ixdalio.transaction.order.OrderListScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 59: orders by status with pay, cancel, refund and the log. */
@RunWith(RobolectricTestRunner::class)
class OrderTest : ServerTest() {
    private val trolley = TrolleyService()
    private val orders = OrderService()

    private fun states(status: OrderStatus) = call { orders.getOrderList(1, 10, status) }.list.map { it.number }

    @Test
    fun unpaidOrderIsCancelledAndMovesToTheCancelledTab() {
        val number = call { trolley.planSettle("plan1")!! }
        show(OrderListScreen(OrderStatus.Unpaid))
        see("订单号：$number")
        tap("订单日志")
        see("创建订单")
        tap("关闭")
        tap("取消订单")
        waitToast("订单取消成功")
        gone("订单号：$number")
        tap("已取消")
        see("订单号：$number")
        assertEquals(listOf(number), states(OrderStatus.Canceled))
    }

    @Test
    fun unpaidOrderOpensTheSettleScreen() {
        val number = call { trolley.planSettle("plan1")!! }
        show(OrderListScreen())
        tap("去支付")
        see("订单支付")
        see(number)
    }

    @Test
    fun paidCourseIsRefundedToTheBalanceAndTheOrderEndsRefunded() {
        val number = call {
            trolley.addToTrolley("plan2", "k5")
            trolley.addToTrolley("plan2", "k6")
            trolley.trolleySettle("plan2", listOf("k5", "k6"))!!.also {
                PaymentService().payOrder(OrderParams(it, PayMode.BalancePay))
            }
        }
        assertEquals("150.00", balance())
        show(OrderListScreen(OrderStatus.Paid))
        see("心电图判读")
        tap("退款", exact = true)
        waitToast("课程退款成功")
        assertEquals("180.00", balance())
        assertEquals(listOf(number), states(OrderStatus.Paid))
        call { orders.orderCourseRefund(number, "k6") }
        assertEquals(listOf(number), states(OrderStatus.Refunded))
        assertEquals("200.00", balance())
    }
}
