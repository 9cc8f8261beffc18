package com.ixdalio.transaction

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.ixdalio.app.service.transaction.PaymentService
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.app.service.transaction.WalletService
import com.ixdalio.app.service.transaction.model.OrderParams
import com.ixdalio.app.service.transaction.model.PayMode
import com.ixdalio.transaction.wallet.AccountScreen
import com.ixdalio.transaction.wallet.RechargeScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 63 and 64: the wallet's balance with its transaction and recharge records; topping up with a recharge card. */
@RunWith(RobolectricTestRunner::class)
class WalletTest : ServerTest() {
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    @Test
    fun accountShowsTheBalanceAndBothRecordLists() {
        val number = call {
            WalletService().recharge("RC1000002", "222222")
            TrolleyService().planSettle("plan1")!!.also { PaymentService().payOrder(OrderParams(it, PayMode.BalancePay)) }
        }
        show(AccountScreen())
        see("150.00")
        see(number)
        see("-100.00")
        tap("充值记录")
        see("充值卡 RC1000002")
        gone(number)
        tap("学习卡充值")
        see("确认充值")
    }

    @Test
    fun rechargeCardTopsUpOnceAndWrongOrEmptyInputIsRefused() {
        show(RechargeScreen())
        tap("确认充值")
        waitToast("请输入充值卡号和密码")
        field(0).performTextInput("RC1000001")
        field(1).performTextInput("000000")
        tap("确认充值")
        waitToast("卡号或密码错误")
        see("确认充值")
        field(1).performTextReplacement("111111")
        tap("确认充值")
        waitToast("充值成功")
        assertEquals("300.00", balance())
        gone("确认充值")
    }
}
