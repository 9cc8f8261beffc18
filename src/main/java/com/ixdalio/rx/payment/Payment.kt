package com.ixdalio.rx.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.order.ApiOrder
import com.ixdalio.rx.payment.model.PlanOrderConfiguration
import com.ixdalio.rx.payment.ui.CreateOrderActivity
import com.ixdalio.rx.payment.ui.UserOrderActivity
import com.ixdalio.transaction.payment.PayResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.ixdalio.transaction.payment.Payment as AppPayment

/**
 * The order screens (plan, plan course, course, my orders) and the payment by Alipay or WeChat Pay,
 * handed on to the SDKs through the current version's payment ([AppPayment]).
 */
object Payment {
    /** Request code of the order screen; a paid order ends it with result 176. */
    const val REQUEST_CREATE_ORDER = 10000

    interface PaymentResultCallback {
        fun paymentSuccess()
        fun paymentWaiting()
        fun paymentFail()
    }

    /** Customer service of the order screens: its button, and the order each screen shows. */
    interface CustomerServiceInterface {
        fun click(page: String)
        fun page(page: String, orderId: String, amount: String)
    }

    /** Set by the host app; until then the customer service button does nothing. */
    @JvmStatic
    var customerServeiceInterface: CustomerServiceInterface = object : CustomerServiceInterface {
        override fun click(page: String) {}
        override fun page(page: String, orderId: String, amount: String) {}
    }

    @JvmStatic
    fun planOrder(activity: Activity, configuration: PlanOrderConfiguration) =
        createOrder(activity, CreateOrderActivity.BUSINESS_PLAN, configuration)

    @JvmStatic
    fun planCourseOrder(activity: Activity, configuration: PlanOrderConfiguration) =
        createOrder(activity, CreateOrderActivity.BUSINESS_PLAN_COURSE, configuration)

    private fun createOrder(activity: Activity, business: String, configuration: PlanOrderConfiguration) {
        activity.startActivityForResult(
            Intent(activity, CreateOrderActivity::class.java)
                .putExtra(CreateOrderActivity.EXTRA_BUSINESS, business)
                .putExtra(CreateOrderActivity.EXTRA_LOGIN_NAME, configuration.loginName)
                .putExtra(CreateOrderActivity.EXTRA_CONFIGURATION, configuration), REQUEST_CREATE_ORDER
        )
    }

    @JvmStatic
    fun courseOrder(activity: Activity, loginName: String?, courseId: String?) {
        activity.startActivityForResult(
            Intent(activity, CreateOrderActivity::class.java)
                .putExtra(CreateOrderActivity.EXTRA_BUSINESS, CreateOrderActivity.BUSINESS_COURSE)
                .putExtra(CreateOrderActivity.EXTRA_LOGIN_NAME, loginName)
                .putExtra(CreateOrderActivity.EXTRA_COURSE_ID, courseId)
                .putExtra(CreateOrderActivity.EXTRA_ORDER_PAY, intArrayOf(CreateOrderActivity.ORDER_PAY_WECHAT, CreateOrderActivity.ORDER_PAY_ALIPAY)),
            REQUEST_CREATE_ORDER
        )
    }

    @JvmStatic
    fun userOrder(context: Context, loginName: String?) {
        val intent = Intent(context, UserOrderActivity::class.java).putExtra(UserOrderActivity.EXTRA_LOGIN_NAME, loginName)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun alipay(activity: Activity, payInfo: String, callback: PaymentResultCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            deliver(
                try {
                    AppPayment.aliPay(activity, payInfo)
                } catch (e: Exception) {
                    PayResult.PayFail("-1", e.message ?: "")
                }, callback
            )
        }
    }

    @JvmStatic
    fun weChatPay(activity: Activity, payInfo: String, callback: PaymentResultCallback) {
        try {
            AppPayment.weChatPay(activity, payInfo) { deliver(it, callback) }
        } catch (e: Exception) {
            callback.paymentFail()
        }
    }

    private fun deliver(result: PayResult, callback: PaymentResultCallback) =
        if (result == PayResult.PaySuccess) callback.paymentSuccess() else callback.paymentFail()

    /**
     * Lets the user pay an order again with one of its pay methods ("alipay", "weixin").
     */
    @JvmStatic
    fun showBottomSheetPay(
        activity: Activity, loginName: String?, orderId: String?, platformId: String?,
        payMethods: List<String>?, callback: PaymentResultCallback
    ) {
        val methods = payMethods.orEmpty().filter { it == "alipay" || it == "weixin" }
        val labels = methods.map {
            activity.getString(if (it == "alipay") R.string.payment_label_alipay else R.string.payment_label_wechat)
        }
        AlertDialog.Builder(activity).setTitle(R.string.payment_label_select_pay)
            .setItems(labels.toTypedArray()) { _, which ->
                val alipay = methods[which] == "alipay"
                val listener = object : Network.OnResponseStringListener {
                    override fun onSuccess(text: String) =
                        if (alipay) alipay(activity, text, callback) else weChatPay(activity, text, callback)

                    override fun onFailure(status: Int, message: String) = callback.paymentFail()

                    override fun onError(message: String) = callback.paymentFail()
                }
                if (alipay) ApiOrder.aliPayInfo(orderId, platformId, listener) else ApiOrder.weChatPayInfo(orderId, platformId, listener)
            }.show()
    }
}
