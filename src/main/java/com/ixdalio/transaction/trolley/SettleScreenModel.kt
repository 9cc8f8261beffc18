/*
 * Drives a checkout screen: it loads an order's settlement info, holds the chosen pay mode and
 * coupon as Compose state, and submits payment, publishing results through two state flows. Every
 * action enters through dispatch and runs in its own coroutine on the screen model scope. The
 * selected pay mode decides whether invoice parameters and a coupon id reach the payment request.
 * Paying moves the pay state from Loading to a per-mode result or Error; a later status refresh
 * can then mark it Success.
 */
package com.ixdalio.transaction.trolley

import android.util.Log
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.transaction.OrderService
import com.ixdalio.app.service.transaction.PaymentService
import com.ixdalio.app.service.transaction.model.CouponInfo
import com.ixdalio.app.service.transaction.model.InvoiceParams
import com.ixdalio.app.service.transaction.model.OrderParams
import com.ixdalio.app.service.transaction.model.PayMode
import com.ixdalio.transaction.TransactionModuleExchanger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SettleScreenModel : ScreenModel {
    companion object {
        private const val TAG = "SettleScreenModel"
    }

    private val orderService = OrderService()

    private val paymentService = PaymentService()

    /**
     * Starts as Unknown, which keeps coupons disabled through enableCouponOfPayMode until a mode
     * is chosen.
     */
    var selectedPayMode by mutableStateOf(PayMode.Unknown)

    /**
     * 活动卡号
     */
    var actCardNumber = ""

    /**
     * 活动卡密码
     */
    var actCardPassword = ""

    /**
     * Only getSettleInfo replaces the initial Loading state, with either Success or Error.
     */
    private val _orderInfoUiState = MutableStateFlow<OrderInfoUiState>(OrderInfoUiState.Loading)
    val orderInfoUiState = _orderInfoUiState.asStateFlow()

    /**
     * Stays Idle until payOrder runs; DismissPayDialog puts it back to Idle.
     */
    private val _payInfoUiState = MutableStateFlow<PayInfoUiState>(PayInfoUiState.Idle)
    val payInfoUiState = _payInfoUiState.asStateFlow()

    /**
     * 订单可提开发票的支付方式比较少
     */
    val enableInvoicingOfPayMode by derivedStateOf {
        // Only these three modes give true; for any other mode payOrder sends null instead of the
        // invoice parameters.
        when (selectedPayMode) {
            PayMode.AlipayAppPay,
            PayMode.WeChatAppPay,
            PayMode.UnionBusinessPay,
            -> true

            else -> false
        }
    }

    /**
     * 活动卡支付[PayMode.ActCardPay]和未选择支付方式时不可使用优惠券
     */
    val enableCouponOfPayMode by derivedStateOf {
        selectedPayMode != PayMode.ActCardPay && selectedPayMode != PayMode.Unknown
    }

    /**
     * 注意，这是一个优惠券，不是所有优惠券列表
     */
    var selectedCoupon by mutableStateOf(CouponInfo())

    /**
     * For example, amount "5" shows "－¥5"; an empty amount shows the title, or "无可用" when the
     * title is empty too.
     */
    val selectedCouponText by derivedStateOf {
        if (selectedCoupon.amount.isEmpty()) {
            selectedCoupon.title.ifEmpty { "无可用" }
        } else {
            "－¥${selectedCoupon.amount}"
        }
    }

    fun dispatch(action: SettleAction) {
        when (action) {
            is SettleAction.GetOrderInfo -> getSettleInfo(action.orderId)
            is SettleAction.PayOrder -> payOrder(action.orderId, action.invoiceParams)
            is SettleAction.DismissPayDialog -> {
                screenModelScope.launch {
                    _payInfoUiState.emit(PayInfoUiState.Idle)
                }
            }

            is SettleAction.RefreshPayStatus -> refreshState(action.orderId)
        }
    }

    private fun getSettleInfo(orderId: String) {
        screenModelScope.launch {
            try {
                val orderInfo = orderService.orderInfo(orderId)
                // Takes the first coupon with an empty unavailableMessage; with none, an empty
                // CouponInfo is set so the text falls back. The coupon is set before Success is
                // emitted.
                val coupon = orderInfo.couponList.find { it.unavailableMessage.isEmpty() }
                selectedCoupon = coupon ?: CouponInfo()
                _orderInfoUiState.emit(OrderInfoUiState.Success(orderInfo))
            } catch (e: Exception) {
                Log.d(TAG, "getSettleInfo: ", e)
                _orderInfoUiState.emit(OrderInfoUiState.Error(e.message ?: "购物车结算信息获取失败"))
            }
        }
    }

    private fun payOrder(orderId: String, invoiceParams: InvoiceParams?) {
        screenModelScope.launch {
            try {
                _payInfoUiState.emit(PayInfoUiState.Loading)
                // Read once so the result branch below matches the mode that went into
                // orderParams, even if the selection changes while the request is suspended.
                val payMode = selectedPayMode
                // The card number and password are always passed, while the invoice becomes null
                // and the coupon id becomes an empty string when the current mode does not allow
                // them.
                val orderParams = OrderParams(
                    orderId,
                    payMode,
                    if (enableInvoicingOfPayMode) invoiceParams else null,
                    actCardNumber,
                    actCardPassword,
                    if (enableCouponOfPayMode) selectedCoupon.id else ""
                )
                val payInfo = paymentService.payOrder(orderParams)
                when {
                    // A null result is reported as Success straight away, with no WeChat, Alipay
                    // or UnionPay step.
                    payInfo == null -> {
                        _payInfoUiState.emit(PayInfoUiState.Success)
                    }

                    payMode == PayMode.WeChatAppPay -> {
                        _payInfoUiState.emit(PayInfoUiState.WeChatPay(payInfo.value))
                    }

                    payMode == PayMode.AlipayAppPay -> {
                        _payInfoUiState.emit(PayInfoUiState.AliPay(payInfo.value))
                    }

                    // UnionPay receives the whole payInfo object, while WeChat and Alipay receive
                    // only its value.
                    payMode == PayMode.UnionBusinessPay -> {
                        _payInfoUiState.emit(PayInfoUiState.UnionPay(payInfo))
                    }

                    else -> _payInfoUiState.emit(PayInfoUiState.Error("未知错误，请重试"))
                }
            } catch (e: Exception) {
                Log.d(TAG, "payOrder: ", e)
                _payInfoUiState.emit(PayInfoUiState.Error(e.message ?: "支付信息获取失败"))
            }
        }
    }

    /**
     * On failure the pay state is left unchanged and only a toast is shown.
     */
    private fun refreshState(orderNumber: String) {
        screenModelScope.launch {
            try {
                paymentService.refreshState(orderNumber)
                _payInfoUiState.emit(PayInfoUiState.Success)
            } catch (e: Exception) {
                Log.d(TAG, "refreshState: ", e)
                TransactionModuleExchanger.showToast(e.message ?: "支付状态获取失败")
            }
        }
    }
}
