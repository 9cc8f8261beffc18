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

class SettleScreen(private val orderId: String) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { SettleScreenModel() }
        // Remembered at this screen and passed into InvoiceInfoScreen, so both screens share one
        // instance. Before each push, its selected type, owner and form are reset to the confirmed
        // values.
        val invoiceInfoScreenModel = rememberScreenModel { InvoiceInfoScreenModel() }
        SettleScreenContent(
            orderId = orderId,
            settleScreenModel = screenModel,
            invoiceInfoModel = invoiceInfoScreenModel,
            onBack = { navigator.pop() },
            onSubmitInvoiceContent = { settleOrderEntity ->
                invoiceInfoScreenModel.updateSelectedType(invoiceInfoScreenModel.confirmInvoiceType)
                invoiceInfoScreenModel.updateSelectedOwner(invoiceInfoScreenModel.confirmInvoiceOwner)
                invoiceInfoScreenModel.updateSelectedForm(invoiceInfoScreenModel.confirmInvoiceForm)
                // The second and third constructor arguments keep their defaults.
                navigator.push(InvoiceInfoScreen(settleOrderEntity, screenModel = invoiceInfoScreenModel))
            },
            onPayResultCallback = { result ->
                if (result == PayResult.PayCancel) {
                    // A cancelled payment only shows a toast and stays on this screen. Any other
                    // result replaces this screen, so going back skips it.
                    TransactionModuleExchanger.showToast("订单支付取消")
                    return@SettleScreenContent
                }
                navigator.replace(SettleResultScreen(orderId, result))
            },
            onNavToRechargeWalletPage = {
                navigator.push(RechargeScreen())
            }
        )
    }
}
