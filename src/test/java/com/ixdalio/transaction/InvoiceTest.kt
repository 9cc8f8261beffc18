package com.ixdalio.transaction

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.ixdalio.app.service.transaction.InvoiceService
import com.ixdalio.app.service.transaction.PaymentService
import com.ixdalio.app.service.transaction.TrolleyService
import com.ixdalio.app.service.transaction.model.InvoiceParams
import com.ixdalio.app.service.transaction.model.OrderParams
import com.ixdalio.app.service.transaction.model.PayMode
import com.ixdalio.transaction.invoice.home.InvoiceHomeScreen
import com.ixdalio.transaction.invoice.list.InvoiceListScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 60 and 61: request an invoice for paid orders (with the form checks), then the history with reapply and download. */
@RunWith(RobolectricTestRunner::class)
class InvoiceTest : ServerTest() {
    private val invoices = InvoiceService()
    private lateinit var number: String

    /** A course order of 50.00 paid from the balance: the one order that can be invoiced. */
    @Before
    fun paidOrder() {
        val trolley = TrolleyService()
        number = call {
            trolley.addToTrolley("plan2", "k5")
            trolley.addToTrolley("plan2", "k6")
            trolley.trolleySettle("plan2", listOf("k5", "k6"))!!.also {
                PaymentService().payOrder(OrderParams(it, PayMode.BalancePay))
            }
        }
    }

    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    @Test
    fun companyInvoiceNeedsAValidTaxpayerNumberAndIsIssued() {
        show(InvoiceHomeScreen())
        tap("去开票")
        waitToast("请选择订单")
        check("订单：$number")
        see("课程订单")
        see("¥50.00")
        tap("去开票")
        tap("单位")
        see("纳税人识别号")
        tap("确认开票信息")
        waitToast("请填写单位名称！")
        field(0).performTextInput("示例第一医院")
        field(1).performTextInput("12345")
        field(2).performTextInput("finance@example.com")
        tap("确认开票信息")
        waitToast("请输入正确的纳税人识别号")
        field(1).performTextReplacement("91110000MA01ABCD1X")
        tap("确认开票信息")
        waitToast("开票申请提交成功")
        see("开票记录")
        val issued = call { invoices.getInvoiceList(1, 10) }.list.single()
        assertEquals(number, issued.orderNumber)
        assertEquals("示例第一医院", issued.title)
        assertTrue(call { invoices.getOrderList(1, 10) }.list.isEmpty())
    }

    @Test
    fun aSecondOrderOpensItsInvoiceFormAfterTheFirstIsIssued() {
        val plan = call { TrolleyService().planSettle("plan1")!!.also { PaymentService().payOrder(OrderParams(it, PayMode.BalancePay)) } }
        show(InvoiceHomeScreen())
        check("订单：$number")
        tap("去开票")
        tap("个人")
        field(0).performTextInput("张三")
        field(1).performTextInput("zs@example.com")
        tap("确认开票信息")
        waitToast("开票申请提交成功")
        see("开票记录")
        check("订单：$plan")
        tap("去开票")
        see("确认开票信息")
    }

    @Test
    fun issuedInvoiceDownloadsAndIsReappliedWithItsDetails() {
        call { invoices.saveInvoice(InvoiceParams(number, personForm(), 1, 1)) }
        show(InvoiceListScreen())
        see("已开具")
        tap("下载发票")
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = shadowOf(app).nextStartedActivity ?: shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.contains("web/invoice/"))
        tap("重开发票")
        see("张三")
        field(0).performTextReplacement("张三丰")
        tap("确认开票信息")
        waitToast("开票申请提交成功")
        val again = call { invoices.getInvoiceList(1, 10) }.list.single()
        assertEquals("张三丰", again.title)
        assertEquals("已重开", again.tag?.text)
    }

    private fun personForm() = call { invoices.invoiceInfo() }.typeList[0].ownerList[0].formList.map {
        it.copy(value = if (it.key == "title") "张三" else "zs@example.com")
    }
}
