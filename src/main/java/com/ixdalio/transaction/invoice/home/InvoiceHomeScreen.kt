/*
 * Shows a paged list of orders where the user ticks orders to invoice, with a bottom bar showing
 * how many are ticked and their summed price. Each tick change writes a wrapper into a state map,
 * and two derived states recompute the count and total from it, so the bar follows the ticks
 * without manual bookkeeping. The create action gathers the ticked order numbers. It shows a toast
 * if none are ticked or more than five are, and otherwise pushes the invoice info screen. The
 * record action opens the invoice list screen.
 */
package com.ixdalio.transaction.invoice.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.ixdalio.app.service.transaction.model.OrderInfo
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.RefreshableList
import com.ixdalio.transaction.TransactionModuleExchanger
import com.ixdalio.transaction.invoice.home.layout.InvoiceBottomBar
import com.ixdalio.transaction.invoice.home.layout.InvoiceOrderItem
import com.ixdalio.transaction.invoice.home.layout.TipCard
import com.ixdalio.transaction.invoice.info.InvoiceInfoScreen
import com.ixdalio.transaction.invoice.info.InvoiceInfoScreenModel
import com.ixdalio.transaction.invoice.list.InvoiceListScreen

class InvoiceHomeScreen : Screen {

    @Composable
    override fun Content() {
        val nav = LocalNavigator.currentOrThrow
        val model = rememberScreenModel { InvoiceHomeScreenModel() }
        // Created in this screen's model scope and handed to each pushed info screen, so every
        // push from this screen reuses this same instance.
        val infoModel = rememberScreenModel { InvoiceInfoScreenModel() }
        val orderList = model.orderListFlow.collectAsLazyPagingItems()

        // Holds one entry per order the user has toggled, keyed by the order object. Unchecking
        // overwrites the entry with checked false rather than removing it, which is why both
        // derived values filter on checked.
        val orderMap = remember { mutableStateMapOf<OrderInfo, InvoiceOrderInfoWrapper>() }

        // derivedStateOf inside remember recomputes when the map's entries change, and triggers
        // recomposition of readers only when the resulting count differs.
        val selectedCount by remember {
            derivedStateOf { orderMap.values.count { it.checked } }
        }
        // Example: tick orders priced 10 and 20, then untick the first. The map still holds both
        // entries but only the second is checked, so the count is 1 and the price is 20.
        val price by remember {
            derivedStateOf {
                orderMap.values.filter { it.checked }.sumOf { it.price }
            }
        }

        Scaffold(
            topBar = {
                AppTopBar(
                    onBackClick = {
                        nav.pop()
                    },
                    title = "我的发票",
                    backgroundColor = MaterialTheme.colorScheme.background
                )
            },
            bottomBar = {
                InvoiceBottomBar(
                    selectedCount = selectedCount,
                    totalPrice = price,
                    onRecordClick = {
                        nav.push(InvoiceListScreen())
                    },
                    onCreateClick = {
                        val list = orderMap.values.filter { it.checked }.map { it.info.number }
                        if (list.isEmpty()) TransactionModuleExchanger.showToast("请选择订单")
                        else if (list.size > 5) TransactionModuleExchanger.showToast("最多只能选择5个订单")
                        else nav.push(InvoiceInfoScreen(orderId = list, screenModel = infoModel))
                    },
                    modifier = Modifier
                        .navigationBarsPadding()
                        .background(MaterialTheme.colorScheme.background)
                )
            },
            containerColor = Color(0xFFF8F8F8),
            content = { padding ->
                Column(modifier = Modifier.padding(padding)) {
                    TipCard(
                        modifier = Modifier.padding(
                            horizontal = 15.dp,
                            vertical = 5.dp
                        )
                    )
                    // Rows are keyed by order number. Every toggle on a row replaces that order's
                    // map entry with the latest checked state.
                    RefreshableList(
                        model.isRefresh,
                        orderList,
                        modifier = Modifier.weight(1f),
                        key = orderList.itemKey { it.number }
                    ) { _, order ->
                        InvoiceOrderItem(
                            info = order,
                            onCheckedChange = {
                                orderMap[order] = InvoiceOrderInfoWrapper(order, it)
                            },
                            Modifier.padding(horizontal = 15.dp, vertical = 5.dp)
                        )
                    }
                }
            })
    }
}
