/*
 * Shows a paged list of orders filtered by status, with a scrollable tab row for switching the
 * status. The screen model holds the selected status and exposes a paging flow and an action
 * state. The screen collects both, reloads the list when the action state becomes Refresh, and
 * sends cancel and refund requests back through dispatch. Pay opens the settle screen for the
 * order's number, and each row can open its own log in a bottom sheet.
 */
package com.ixdalio.transaction.order

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.service.transaction.model.OrderStatus
import com.ixdalio.tool.layout.AppScrollableTabRow
import com.ixdalio.tool.layout.AppTab
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.RefreshableList
import com.ixdalio.transaction.order.layout.OrderListItem
import com.ixdalio.transaction.order.layout.OrderLogBottomSheet
import com.ixdalio.transaction.trolley.SettleScreen

/**
 * status is only the starting filter and defaults to All; the tabs can change the filter
 * afterwards.
 */
class OrderListScreen(private val status: OrderStatus = OrderStatus.All) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel {
            // The status is applied inside the factory, so it is set only when the model is first
            // created, and a recomposition does not overwrite a status chosen from the tabs.
            OrderListScreenModel().apply { selectedOrderStatus = status }
        }
        val orderListFlow = screenModel.orderListFlow.collectAsLazyPagingItems()
        val actionUiState by screenModel.actionUiState.collectAsState()

        // The effect restarts only when actionUiState changes value, so emitting Refresh again
        // while it is already the current value does not reload the list a second time.
        LaunchedEffect(actionUiState) {
            when (actionUiState) {
                ActionUiState.Idle -> {}

                ActionUiState.Refresh -> {
                    orderListFlow.refresh()
                }
            }
        }

        Scaffold(
            topBar = {
                AppTopBar(
                    onBackClick = { navigator.pop() },
                    title = "我的订单",
                    backgroundColor = Color.White
                )
            },
            containerColor = Color(0XFFF8F8F8)
        ) { innerPadding ->
            Column(
                modifier = Modifier.padding(innerPadding)
            ) {
                // The starting tab is the position of the model's selected status in
                // OrderStatus.entries, so the tabs and the model's filter agree.
                var selectedTabIndex by remember {
                    mutableIntStateOf(
                        OrderStatus.entries.indexOf(screenModel.selectedOrderStatus)
                    )
                }

                AppScrollableTabRow(
                    selectedTabIndex = selectedTabIndex
                ) {
                    // Tapping a tab updates the local index and the model's status before calling
                    // refresh, so the reloaded pages use the new filter; for example, tapping
                    // index 2 sets the filter to entries[2].
                    OrderStatus.entries.forEachIndexed { index, status ->
                        AppTab(
                            isChecked = selectedTabIndex == index,
                            title = status.desc,
                            onClick = {
                                selectedTabIndex = index
                                screenModel.selectedOrderStatus = status
                                orderListFlow.refresh()
                            },
                            modifier = Modifier.background(Color.White)
                        )
                    }
                }

                // Rows are keyed by order number, so each number must be unique across every
                // loaded page.
                RefreshableList(
                    isRefreshing = screenModel.isRefresh(),
                    pagingItems = orderListFlow,
                    modifier = Modifier.weight(1f),
                    key = orderListFlow.itemKey { it.number }
                ) { _, item ->
                    var isShowOrderLog by remember { mutableStateOf(false) }
                    // For a refund, it is the course that was clicked inside the item, so the
                    // action carries both the order number and that course's id.
                    OrderListItem(
                        info = item,
                        onCancelClick = { screenModel.dispatch(OrderAction.CancelOrder(item.number)) },
                        onPayClick = {
                            navigator.push(SettleScreen(item.number))
                        },
                        onLogClick = { isShowOrderLog = true },
                        onRefundClick = {
                            screenModel.dispatch(
                                OrderAction.OrderCourseRefund(
                                    orderId = item.number,
                                    courseId = it.id
                                )
                            )
                        },
                        modifier = Modifier
                            .padding(horizontal = 15.dp, vertical = 7.dp)
                    )

                    // The flag is remembered per row, so only that row's sheet opens; dismissing
                    // the sheet clears the flag.
                    if (isShowOrderLog) {
                        OrderLogBottomSheet(
                            logs = item.logList,
                            onDismissRequest = { isShowOrderLog = false }
                        )
                    }
                }
            }
        }
    }
}
