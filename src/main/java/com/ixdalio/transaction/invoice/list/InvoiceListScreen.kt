/*
 * Shows the invoice history as a refreshable paged list below a top bar whose back action pops
 * this screen. Each row can push the invoice details screen for its order numbers, or hand a URL
 * to the platform URI handler.
 */
package com.ixdalio.transaction.invoice.list

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.RefreshableList
import com.ixdalio.transaction.invoice.info.InvoiceInfoScreen
import com.ixdalio.transaction.invoice.info.InvoiceInfoScreenModel
import com.ixdalio.transaction.invoice.list.layout.InvoiceItem

class InvoiceListScreen : Screen {
    @Composable
    override fun Content() {
        val uriHandler = LocalUriHandler.current
        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { InvoiceListScreenModel() }
        // collectAsLazyPagingItems turns the model's paging flow into items that load further
        // pages as they are read by index.
        val items = screenModel.invoiceListFlow.collectAsLazyPagingItems()

        Scaffold(
            topBar = {
                AppTopBar(
                    onBackClick = { navigator.pop() },
                    title = "开票记录",
                    backgroundColor = MaterialTheme.colorScheme.background
                )
            },
            containerColor = Color(0xFFF8F8F8)
        ) { innerPadding ->
            RefreshableList(
                isRefreshing = screenModel.isRefresh,
                pagingItems = items,
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
            ) { _, item ->
                val modifier = Modifier
                    .padding(15.dp, 7.5.dp)
                // The lambda is keyed on navigator and item, so each row keeps the same click
                // lambda across recompositions and gets a new one only when its item changes.
                val onClick = remember(navigator, item) {
                    {
                        val id = item.id
                        // orderNumber holds comma-separated values. For example, "A1,B2" becomes
                        // ["A1", "B2"], a value with no comma becomes a one-element list, and an
                        // empty string becomes [""].
                        val orderNumbers = item.orderNumber.split(",")
                        // A new details model is created on every tap and passed to the pushed
                        // screen, so each opened details screen has its own state.
                        val viewModel = InvoiceInfoScreenModel()
                        navigator.push(InvoiceInfoScreen(orderId = orderNumbers, invoiceId = id, screenModel = viewModel))
                    }
                }
                // The lambda is keyed only on uriHandler, so every row shares one URL lambda that
                // passes the URL straight to openUri.
                val onUrlClick = remember(uriHandler) { { url: String -> uriHandler.openUri(url) } }
                InvoiceItem(
                    info = item,
                    modifier = modifier,
                    onReapplyClick = onClick,
                    onViewClick = onUrlClick
                )
            }
        }
    }
}
