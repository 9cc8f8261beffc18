/*
 * Renders the outcome screen shown after an order payment, driven by the PayResult passed in along
 * with the order id. The result chooses the icon, the status message and which second action
 * button appears, while the order id is displayed and reused for a retry. Navigation goes through
 * the Voyager navigator taken from the composition. Back pops this screen, whereas viewing orders
 * and paying again replace it, so this result screen is not left on the back stack behind them.
 */
package com.ixdalio.transaction.trolley

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppOutlinedButton
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.transaction.R
import com.ixdalio.transaction.TransactionModuleExchanger
import com.ixdalio.transaction.order.OrderListScreen
import com.ixdalio.transaction.payment.PayResult

/**
 * Both constructor values are read-only for the screen's lifetime, so showing a different outcome
 * needs a new SettleResultScreen instance.
 */
class SettleResultScreen(private val orderId: String, private val payResult: PayResult) : Screen {
    @Composable
    override fun Content() {
        // currentOrThrow throws if this screen is composed outside a Voyager Navigator, so it must
        // be reached through one.
        val navigator = LocalNavigator.currentOrThrow
        Scaffold(
            topBar = { AppTopBar(onBackClick = { navigator.pop() }) },
            content = {
                Column(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(
                            when (payResult) {
                                // Only success gets its own icon; cancel and failure both fall
                                // through to the fail icon.
                                PayResult.PaySuccess -> R.drawable.ic_pay_success
                                else -> R.drawable.ic_pay_fail
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(50.dp),
                    )
                    // This when has no else branch, so it compiles only while these three branches
                    // cover every PayResult case, and adding a case forces an update here. PayFail
                    // appends its errorCode and errorMsg on a second line under the status
                    // message.
                    Text(
                        text = when (payResult) {
                            PayResult.PayCancel -> "订单支付取消"
                            is PayResult.PayFail -> "订单支付失败\n${payResult.errorCode} ${payResult.errorMsg}"
                            PayResult.PaySuccess -> "订单支付成功"
                        },
                        modifier = Modifier.padding(top = 10.dp),
                        color = Color(0xff333333),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 22.5.sp,
                    )
                    Text(
                        text = "订单：$orderId",
                        modifier = Modifier.padding(top = 5.dp),
                        color = Color(0xff999999),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 18.5.sp,
                    )
                    // replace swaps this screen for the order list rather than pushing it, so
                    // going back from the list skips this result screen.
                    AppOutlinedButton(
                        text = "查看我的订单",
                        onClick = { navigator.replace(OrderListScreen()) },
                        modifier = Modifier.padding(top = 60.dp).widthIn(min = 273.dp)
                    )
                    // Success offers a jump into the learning area through the module exchanger.
                    // Cancel and failure instead offer a retry that replaces this screen with a
                    // fresh SettleScreen for the same orderId.
                    if (payResult == PayResult.PaySuccess) {
                        AppElevatedButton(
                            text = "去学习",
                            onClick = { TransactionModuleExchanger.openMainLearning() },
                            modifier = Modifier.padding(top = 10.dp).widthIn(min = 273.dp)
                        )
                    } else
                        AppElevatedButton(
                            text = "重新支付",
                            onClick = { navigator.replace(SettleScreen(orderId)) },
                            modifier = Modifier.padding(top = 10.dp).widthIn(min = 273.dp)
                        )

                }
            }
        )
    }
}
