package com.ixdalio.rx.payment

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.ixdalio.planmodulekotlin.PlanModuleKotlin
import com.ixdalio.planmodulekotlin.entities.PlanInfoEntity
import com.ixdalio.planmodulekotlin.network.ApiPlan
import com.ixdalio.rx.RxServer
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.order.AddCourseOrderModel
import com.ixdalio.rx.network.order.ApiOrder
import com.ixdalio.rx.payment.model.PlanOrderConfiguration
import com.ixdalio.rx.payment.ui.ActivateCardPayActivity
import com.ixdalio.rx.payment.ui.CreateOrderActivity
import com.ixdalio.rx.payment.ui.UserOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The second generation's plan and course orders (rx.payment) against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    @get:Rule
    val rx = RxServer()
    private val login = "13800000001"

    private fun <T> await(call: (done: (T) -> Unit) -> Unit): T {
        var result: Any? = NONE
        call { result = it }
        idleUntil { result !== NONE }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    @Test
    fun aPlanOrderIsPaidWithItsActivationCard() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Payment.planOrder(host, PlanOrderConfiguration().apply {
            loginName = login; planId = "plan1"; planName = "2024年度公需科目培训"; isShowAlipay = true; isShowActivateCard = true
        })
        val order = Robolectric.buildActivity(CreateOrderActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val number = order.findViewById<TextView>(com.ixdalio.rx.payment.R.id.payment_order_number)
        idleUntil { number.text.isNotEmpty() }

        order.findViewById<View>(com.ixdalio.rx.payment.R.id.payment_bottom_sheet_activate_card_layout).performClick()
        order.findViewById<Button>(com.ixdalio.rx.payment.R.id.payment_buy).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(order).nextStartedActivityForResult
        val card = Robolectric.buildActivity(ActivateCardPayActivity::class.java, request.intent).setup().get()
        card.findViewById<TextInputLayout>(com.ixdalio.rx.payment.R.id.payment_card_number).editText!!.setText("AC2000001")
        card.findViewById<TextInputLayout>(com.ixdalio.rx.payment.R.id.payment_activation_code).editText!!.setText("333333")
        card.findViewById<Button>(com.ixdalio.rx.payment.R.id.payment_buy).performClick()
        idleUntil { card.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(card).resultCode)

        PlanModuleKotlin.planToken = null
        val info = await<PlanInfoEntity?> { done ->
            ApiPlan().planInfo(login, "plan1", object : Network.OnResponseModelListener<PlanInfoEntity> {
                override fun onSuccess(model: PlanInfoEntity?) = done(model)
                override fun onError(message: String) = throw AssertionError(message)
                override fun onFailure(status: Int, message: String) = throw AssertionError(message)
            })
        }
        assertEquals(1, info!!.status)
    }

    /** The plan order screen left before its order is made: the reply finds no screen to fill, and nothing breaks. */
    @Test
    fun aPlanOrderScreenLeftBeforeTheOrderIsMadeTakesTheReplyQuietly() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Payment.planOrder(host, PlanOrderConfiguration().apply { loginName = login; planId = "plan1"; planName = "2024年度公需科目培训" })
        val order = Robolectric.buildActivity(CreateOrderActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).create().start()
        val waiting = ShadowDialog.getLatestDialog()
        order.stop().destroy()
        idleUntil { !waiting.isShowing }
    }

    @Test
    fun anUnpaidCourseOrderIsListedAndCanBeCancelled() {
        await<AddCourseOrderModel.OrderModel?> { done ->
            ApiOrder.addCourseOrder("k5", object : Network.OnResponseModelListener<AddCourseOrderModel.OrderModel> {
                override fun onSuccess(model: AddCourseOrderModel.OrderModel?) = done(model)
                override fun onError(message: String) = throw AssertionError(message)
                override fun onFailure(status: Int, message: String) = throw AssertionError(message)
            })
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Payment.userOrder(host, login)
        val orders = Robolectric.buildActivity(UserOrderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        lateinit var list: RecyclerView
        idleUntil {
            list = orders.findViewById(com.ixdalio.rx.payment.R.id.payment_list)
            list.adapter!!.itemCount == 1
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Button>(com.ixdalio.rx.payment.R.id.payment_item_cancel).performClick()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { list.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, orders.findViewById<View>(com.ixdalio.rx.payment.R.id.payment_tips).visibility)
    }

    private companion object {
        val NONE = Any()
    }
}
