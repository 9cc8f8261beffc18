/*
 * Drives the order-settlement page. It loads one order through SettleScreenModel, shows its
 * details, invoice, coupon and pay-mode sections, and starts payment from the bottom bar's pay
 * button. SettleScreen supplies the navigation callbacks and both screen models to
 * SettleScreenContent, which keeps only the payable amount and the coupon-sheet flag itself.
 * orderInfoUiState drives the page body. payInfoUiState maps each payment state to a dialog, a
 * toast, a wallet SDK call or a PayResult. Every PayResult goes to onPayResult, which either keeps
 * the page after a cancel or replaces it with the result screen.
 */
package com.ixdalio.transaction.trolley

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.transaction.TransactionModuleExchanger
import com.ixdalio.transaction.invoice.info.InvoiceInfoScreen
import com.ixdalio.transaction.invoice.info.InvoiceInfoScreenModel
import com.ixdalio.transaction.payment.PayResult
import com.ixdalio.transaction.wallet.RechargeScreen
import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.app.service.transaction.model.InvoiceInfo
import com.ixdalio.app.service.transaction.model.PayMode
import com.ixdalio.tool.context.findActivity
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout
import com.ixdalio.transaction.invoice.info.InvoiceInfoAction
import com.ixdalio.transaction.payment.Payment
import com.ixdalio.transaction.trolley.layout.ActCardPayExtended
import com.ixdalio.transaction.trolley.layout.BalancePayExtended
import com.ixdalio.transaction.trolley.layout.PayModeItem
import com.ixdalio.transaction.trolley.layout.SettleBottomBar
import com.ixdalio.transaction.trolley.layout.SettleCoupon
import com.ixdalio.transaction.trolley.layout.SettleCouponBottomSheet
import com.ixdalio.transaction.trolley.layout.SettleInvoice
import com.ixdalio.transaction.trolley.layout.SettleOrderCard
import com.ixdalio.transaction.trolley.layout.UnionPayDialog
import java.util.Locale

/**
 * Voyager screen for one order. orderId goes to the order fetch, the pay and status actions, and
 * the result screen.
 */
class SettleScreen(private val orderId: String) : Screen {
    @Composable
    override fun Content() {
        // currentOrThrow fails if this screen is composed outside a Voyager Navigator.
        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { SettleScreenModel() }
        // Both models are remembered for this screen's lifetime. The invoice model passed to
        // InvoiceInfoScreen is therefore the same instance that SettleScreenContent later reads
        // invoice params from.
        val invoiceInfoScreenModel = rememberScreenModel { InvoiceInfoScreenModel() }
        // onInvoiceClick copies the confirmed invoice type, owner and form into the selected ones
        // before pushing. The shared invoice model then opens on the last confirmed choice rather
        // than on unconfirmed edits. onPayResult keeps this page on PayCancel. Any other result
        // replaces this screen with SettleResultScreen, so going back skips it.
        SettleScreenContent(
            orderId = orderId,
            screenModel = screenModel,
            invoiceScreenModel = invoiceInfoScreenModel,
            onBackClick = { navigator.pop() },
            onInvoiceClick = { settleOrderEntity ->
                invoiceInfoScreenModel.updateSelectedType(invoiceInfoScreenModel.confirmInvoiceType)
                invoiceInfoScreenModel.updateSelectedOwner(invoiceInfoScreenModel.confirmInvoiceOwner)
                invoiceInfoScreenModel.updateSelectedForm(invoiceInfoScreenModel.confirmInvoiceForm)
                // The second and third constructor arguments keep their defaults.
                navigator.push(InvoiceInfoScreen(settleOrderEntity, screenModel = invoiceInfoScreenModel))
            },
            onPayResult = { result ->
                if (result == PayResult.PayCancel) {
                    // A cancel only shows a toast and returns early, leaving the page and its
                    // selections in place so the user can retry or pick another mode.
                    TransactionModuleExchanger.showToast("订单支付取消")
                    return@SettleScreenContent
                }
                navigator.replace(SettleResultScreen(orderId, result))
            },
            onRechargeClick = {
                navigator.push(RechargeScreen())
            }
        )
    }
}

/**
 * Builds the page from the two models and sends navigation out through the callbacks. The opt-in
 * permits experimental Material3 APIs here.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun SettleScreenContent(
    orderId: String,
    screenModel: SettleScreenModel,
    invoiceScreenModel: InvoiceInfoScreenModel,
    onBackClick: () -> Unit,
    onInvoiceClick: (info: InvoiceInfo) -> Unit,
    onPayResult: (result: PayResult) -> Unit,
    onRechargeClick: () -> Unit,
) {
    val context = LocalContext.current
    // Stays null until the order loads, and the bottom bar is not composed while it is null. It
    // then holds the order amount, or an empty string when the order hides its amount.
    val payableAmount = remember { mutableStateOf<String?>(null) }

    // Keyed on the model, so the order fetch runs when this is first composed, not on every
    // recomposition.
    LaunchedEffect(screenModel) {
        screenModel.dispatch(
            SettleAction.GetOrderInfo(
                orderId = orderId
            )
        )
    }

    Scaffold(topBar = {
        AppTopBar(
            onBackClick = onBackClick,
            title = "订单支付",
            backgroundColor = Color.White
        )
    }, bottomBar = {
        payableAmount.value?.let { amount ->
            val orderInfoState = screenModel.orderInfoUiState.collectAsState().value
            // Invoicing stays off until the order has loaded successfully, so an earlier pay click
            // sends null invoice params.
            var enableInvoicing = false
            if (orderInfoState is OrderInfoUiState.Success) {
                enableInvoicing = orderInfoState.info.enableInvoicing
            }

            // The coupon is subtracted only when the selected pay mode allows coupons and both
            // strings are non-empty; otherwise the raw amount passes through. The result is
            // formatted to two decimals in the device locale. Example: amount "100.00" with coupon
            // amount "20" gives "80.00".
            val effectedPayableAmount by remember {
                derivedStateOf {
                    if (screenModel.enableCouponOfPayMode) {
                        screenModel.selectedCoupon.amount.let {
                            if (it.isEmpty() || amount.isEmpty()) {
                                amount
                            } else {
                                String.format(
                                    Locale.getDefault(),
                                    "%.2f",
                                    amount.toDouble() - it.toDouble()
                                )
                            }
                        }
                    } else {
                        amount
                    }
                }
            }

            // Blanked when the current pay mode disallows coupons, so the bar never shows a
            // discount that the price above did not apply.
            val effectedCouponAmount by remember {
                derivedStateOf {
                    if (screenModel.enableCouponOfPayMode) {
                        screenModel.selectedCoupon.amount
                    } else {
                        ""
                    }
                }
            }

            // The pay click checks in order. With no mode chosen it shows a toast. Activation-card
            // mode also needs the card number and password that ActCardPayExtended writes into the
            // model. Every other mode dispatches PayOrder at once. Invoice params are attached
            // only when the loaded order enables invoicing.
            SettleBottomBar(
                price = effectedPayableAmount,
                couponAmount = effectedCouponAmount,
                onPayClick = {
                    if (screenModel.selectedPayMode == PayMode.Unknown) {
                        TransactionModuleExchanger.showToast("请选择支付方式")
                    } else if (screenModel.selectedPayMode == PayMode.ActCardPay) {
                        // Both fields must be non-empty; a card number alone still stops here.
                        if (screenModel.actCardNumber.isEmpty() || screenModel.actCardPassword.isEmpty()) {
                            TransactionModuleExchanger.showToast("请输入激活卡的卡号和密码")
                        } else {
                            screenModel.dispatch(
                                SettleAction.PayOrder(
                                    orderId = orderId,
                                    invoiceParams = if (enableInvoicing) invoiceScreenModel.getInvoiceParams() else null
                                )
                            )
                        }
                    } else {
                        screenModel.dispatch(
                            SettleAction.PayOrder(
                                orderId = orderId,
                                invoiceParams = if (enableInvoicing) invoiceScreenModel.getInvoiceParams() else null
                            )
                        )
                    }
                },
                modifier = Modifier.navigationBarsPadding()
            )
        }
    }, containerColor = Color(0xFFF8F8F8)) { paddingValues ->
        Column(modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()) {
            // This reads the same flow as the bottom bar. Loading and Error replace the whole
            // list, and only Success builds the sections.
            val orderInfoState = screenModel.orderInfoUiState.collectAsState().value
            when (orderInfoState) {
                is OrderInfoUiState.Loading -> {
                    LoadingLayout()
                }

                is OrderInfoUiState.Error -> {
                    EmptyLayout(
                        message = orderInfoState.message
                    )
                }

                is OrderInfoUiState.Success -> {
                    val info = orderInfoState.info
                    // Writing this on each Success composition is what makes the bottom bar
                    // appear. A hidden amount becomes an empty string, which the price calculation
                    // passes through unchanged.
                    payableAmount.value =
                        if (info.showAmount) info.amount else ""
                    // Remembered inside the Success branch, so the coupon-sheet flag resets
                    // whenever the state leaves Success.
                    val couponBottomSheetVisible = remember { mutableStateOf(false) }
                    LazyColumn() {
                        // 订单信息
                        item {
                            SettleOrderCard(
                                info = info,
                                modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp)
                            )
                        }
                        // 发票信息
                        if (info.enableInvoicing) {
                            // The invoice section exists only for orders that allow invoicing. It
                            // animates in or out as enableInvoicingOfPayMode changes. A null click
                            // argument dispatches GetInfo on the invoice model instead of
                            // navigating; a non-null one opens the invoice screen with it.
                            item {
                                AnimatedVisibility(
                                    visible = screenModel.enableInvoicingOfPayMode
                                ) {
                                    SettleInvoice(
                                        screenModel = invoiceScreenModel,
                                        onClick = {
                                            if (it == null) invoiceScreenModel.dispatch(
                                                InvoiceInfoAction.GetInfo()
                                            ) else {
                                                onInvoiceClick(it)
                                            }
                                        },
                                        modifier = Modifier.padding(
                                            horizontal = 15.dp,
                                            vertical = 10.dp
                                        )
                                    )
                                }
                            }
                        }
                        // 优惠券
                        if (info.couponList.isNotEmpty()) {
                            // The coupon row appears only when the order has coupons. Tapping it
                            // opens the bottom sheet composed below the list.
                            item {
                                AnimatedVisibility(
                                    visible = screenModel.enableCouponOfPayMode
                                ) {
                                    SettleCoupon(
                                        screenModel = screenModel,
                                        onClick = {
                                            couponBottomSheetVisible.value = true
                                        },
                                        modifier = Modifier.padding(
                                            horizontal = 15.dp,
                                            vertical = 10.dp
                                        )
                                    )
                                }
                            }
                        }
                        // 选择支付方式
                        if (info.payModes.isNotEmpty()) {
                            // The heading appears only when there are pay modes. The 2×14 dp
                            // divider acts as a small vertical accent bar.
                            item {
                                Row(
                                    modifier = Modifier.padding(vertical = 10.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    HorizontalDivider(
                                        modifier = Modifier
                                            .width(2.dp)
                                            .height(14.dp),
                                        color = Color(0xFFC84B3B)
                                    )
                                    Spacer(modifier = Modifier.width(5.dp))
                                    Text(
                                        text = "选择支付方式",
                                        fontWeight = FontWeight.Medium,
                                        fontSize = 16.sp,
                                        color = Color(0xFF333333)
                                    )
                                }
                            }
                        }
                        item {
                            // The card is emitted even when payModes is empty, and then holds no
                            // items.
                            Card(modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp)) {
                                info.payModes.forEach { payModeInfo ->
                                    val expanded =
                                        screenModel.selectedPayMode == payModeInfo.value
                                    // Checking an item makes it the selected mode. Unchecking is
                                    // ignored, so once a mode is chosen one always stays selected,
                                    // like radio buttons. The extended content gets a flag from
                                    // PayModeItem. It shows the balance panel only for BalancePay
                                    // and the card form only for ActCardPay.
                                    PayModeItem(
                                        mode = payModeInfo,
                                        checked = expanded,
                                        onCheckedChange = { _, isChecked ->
                                            if (isChecked) {
                                                screenModel.selectedPayMode = payModeInfo.value
                                            }
                                        },
                                        extendedContent = {
                                            AnimatedVisibility(
                                                visible = it && payModeInfo.value == PayMode.BalancePay
                                            ) {
                                                Box(
                                                    modifier = Modifier.fillMaxSize(),
                                                    contentAlignment = Alignment.Center
                                                ) {
                                                    BalancePayExtended(
                                                        mode = payModeInfo,
                                                        onRechargeClick = onRechargeClick,
                                                        modifier = Modifier.padding(top = 10.dp)
                                                    )
                                                }
                                            }
                                            AnimatedVisibility(
                                                visible = it && payModeInfo.value == PayMode.ActCardPay
                                            ) {
                                                Box(
                                                    modifier = Modifier.fillMaxSize(),
                                                    contentAlignment = Alignment.Center
                                                ) {
                                                    // Each edit stores both values in the model, where
                                                    // the pay-click check reads them.
                                                    ActCardPayExtended(
                                                        onValueChange = { number, password ->
                                                            screenModel.actCardNumber = number
                                                            screenModel.actCardPassword = password
                                                        },
                                                        modifier = Modifier.padding(top = 10.dp)
                                                    )
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                        }
                    }

                    if (couponBottomSheetVisible.value) {
                        // The sheet gets the full coupon list and the current selection. Choosing
                        // a coupon stores it in the model, which feeds the bottom bar's derived
                        // price and discount, and then closes the sheet.
                        SettleCouponBottomSheet(
                            info.couponList,
                            info = screenModel.selectedCoupon,
                            onSelected = { coupon ->
                                screenModel.selectedCoupon = coupon
                                couponBottomSheetVisible.value = false
                            },
                            onDismissRequest = {
                                couponBottomSheetVisible.value = false
                            }
                        )
                    }
                }
            }
        }
    }

    // Payment state is read outside the Scaffold, so its dialogs draw over the page. Idle draws
    // nothing, Success and Error report directly, and the wallet branches call the payment SDKs.
    val payInfoState = screenModel.payInfoUiState.collectAsState().value
    when (payInfoState) {
        is PayInfoUiState.Idle -> Unit
        is PayInfoUiState.Loading -> {
            // A blocking progress dialog shown while payment info is fetched. It has no buttons.
            AppDialog(
                title = {
                    Text(text = "支付确认", modifier = Modifier.padding(horizontal = 15.dp))
                },
                content = {
                    Text(
                        text = "正在获取支付信息，请稍候…",
                        modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
                        fontSize = 14.sp,
                        color = Color(0xFF333333)
                    )
                },
                bottomButtons = {}
            )
        }

        is PayInfoUiState.Success -> onPayResult(PayResult.PaySuccess)
        is PayInfoUiState.Error -> TransactionModuleExchanger.showToast(payInfoState.message)
        is PayInfoUiState.WeChatPay -> {
            val payInfoStr = payInfoState.payInfo
            Log.d("TAG", "SettleScreenContent: $payInfoStr")
            // Keyed on the state object, so the WeChat call starts once per new WeChatPay state,
            // not on each recomposition. Empty payInfo fails at once with code "WCP". Otherwise
            // the result arrives through the callback.
            LaunchedEffect(payInfoState) {
                if (payInfoStr.isEmpty()) {
                    onPayResult(PayResult.PayFail("WCP", "支付信息为空"))
                } else {
                    Payment.weChatPay(context.findActivity(), payInfoStr) {
                        onPayResult(it)
                    }
                }
            }
        }

        is PayInfoUiState.AliPay -> {
            val payInfoStr = payInfoState.payInfo
            Log.d("TAG", "SettleScreenContent: $payInfoStr")
            // This follows the WeChat pattern with code "ALI". Here Payment.aliPay returns the
            // result inside the effect's coroutine, and it is reported afterwards.
            LaunchedEffect(payInfoState) {
                if (payInfoStr.isEmpty()) {
                    onPayResult(PayResult.PayFail("ALI", "支付信息为空"))
                } else {
                    val result = Payment.aliPay(context.findActivity(), payInfoStr)
                    onPayResult(result)
                }
            }
        }

        is PayInfoUiState.UnionPay -> {
            Log.d("TAG", "SettleScreenContent: ${payInfoState.payInfo}")
            val payInfo = payInfoState.payInfo
            // Dismissing counts as a cancel: onPayResult shows the cancel toast and keeps the
            // page, then DismissPayDialog is dispatched. Refresh asks the model to re-check this
            // order's payment status.
            UnionPayDialog(
                payInfo = payInfo,
                onDismissRequest = {
                    onPayResult(PayResult.PayCancel)
                    screenModel.dispatch(SettleAction.DismissPayDialog)
                },
                onRefreshStatus = {
                    screenModel.dispatch(SettleAction.RefreshPayStatus(orderId = orderId))
                }
            )
        }
    }
}
