/*
 * Backs an order list screen with a paged flow of orders filtered by the selected status, plus
 * cancel and course-refund actions. The paging loader fetches each page from the order service and
 * sets a Compose refresh flag around the call, which isRefresh exposes. Actions enter through
 * dispatch and run in the screen model's scope. Each shows a toast, and on success it pulses
 * actionUiState from Refresh back to Idle.
 */
package com.ixdalio.transaction.order

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.transaction.OrderService
import com.ixdalio.app.service.transaction.model.OrderInfo
import com.ixdalio.app.service.transaction.model.OrderStatus
import com.ixdalio.transaction.TransactionModuleExchanger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class OrderListScreenModel : ScreenModel {
    val orderService = OrderService()

    /**
     * The loader reads this on every page request, so a change applies only to pages fetched after
     * it, not to pages already cached.
     */
    var selectedOrderStatus: OrderStatus = OrderStatus.All

    /**
     * cachedIn keeps loaded pages in screenModelScope, so collecting this flow again reuses them
     * instead of refetching.
     */
    val orderListFlow: Flow<PagingData<OrderInfo>> =
        Pager(
            config = PagingConfig(pageSize = 10),
            pagingSourceFactory = {
                OrderListDataSource { page, pageSize ->
                    setRefresh(true)
                    // The flag is cleared on both paths, and the exception is rethrown to
                    // OrderListDataSource rather than swallowed.
                    try {
                        val list = orderService.getOrderList(page, pageSize, selectedOrderStatus)
                        setRefresh(false)
                        list.list
                    } catch (e: Exception) {
                        setRefresh(false)
                        Log.d(TAG, "courseListFlow: ${e.message}", e)
                        throw e
                    }
                }
            }
        ).flow.cachedIn(screenModelScope)

    private val _actionUiState = MutableStateFlow<ActionUiState>(ActionUiState.Idle)
    val actionUiState = _actionUiState.asStateFlow()

    /**
     * This is Compose state, so composables that read isRefresh recompose when a load starts or
     * ends.
     */
    private val refreshState = mutableStateOf(false)

    override fun onDispose() {
        super.onDispose()
    }

    internal fun setRefresh(isRefresh: Boolean) {
        refreshState.value = isRefresh
    }

    fun isRefresh(): Boolean = refreshState.value

    fun dispatch(action: OrderAction) {
        when (action) {
            is OrderAction.CancelOrder -> cancelOrder(action.orderId)
            is OrderAction.OrderCourseRefund -> orderCourseRefund(action.orderId, action.courseId)
        }
    }

    private fun cancelOrder(orderId: String) {
        screenModelScope.launch {
            try {
                orderService.cancelOrder(orderId)
                TransactionModuleExchanger.showToast("订单取消成功")
                // Returning to Idle after one second lets the next success emit Refresh again,
                // because a StateFlow ignores a value equal to its current one. A failure leaves
                // the state unchanged.
                _actionUiState.emit(ActionUiState.Refresh)
                delay(1.seconds)
                _actionUiState.emit(ActionUiState.Idle)
            } catch (e: Exception) {
                Log.d(TAG, "cancelOrder: ", e)
                TransactionModuleExchanger.showToast("${e.message ?: "订单取消失败"}")
            }
        }
    }

    private fun orderCourseRefund(orderId: String, courseId: String) {
        screenModelScope.launch {
            try {
                orderService.orderCourseRefund(orderId, courseId)
                TransactionModuleExchanger.showToast("课程退款成功")
                _actionUiState.emit(ActionUiState.Refresh)
                delay(1.seconds)
                _actionUiState.emit(ActionUiState.Idle)
            } catch (e: Exception) {
                Log.d(TAG, "orderCourseRefund: ", e)
                // The toast falls back to a fixed message when the exception has none.
                TransactionModuleExchanger.showToast("${e.message ?: "课程退款失败"}")
            }
        }
    }

    companion object {
        private const val TAG = "OrderListScreenModel"
    }
}
