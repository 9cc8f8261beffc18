/*
 * Supplies the invoice home screen with a paged stream of orders loaded through InvoiceService,
 * along with a refresh flag backed by Compose state. Each page load raises the flag before the
 * request. It clears the flag on both success and failure, so the UI can read isRefresh to tell
 * when a fetch is in flight.
 */
package com.ixdalio.transaction.invoice.home

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.transaction.InvoiceService
import com.ixdalio.app.service.transaction.model.OrderInfo
import com.ixdalio.transaction.order.OrderListDataSource
import kotlinx.coroutines.flow.Flow

internal class InvoiceHomeScreenModel : ScreenModel {
    companion object {
        private const val TAG = "InvoiceHomeScreenModel"
    }
    internal val invoiceService = InvoiceService()
    /**
     * Pages hold ten orders, and cachedIn keeps the loaded pages in screenModelScope, so
     * collecting the flow again does not start a new paging stream.
     */
    val orderListFlow: Flow<PagingData<OrderInfo>> = Pager(
        PagingConfig(pageSize = 10)
    ) {
        OrderListDataSource { page, page_size ->
            setRefresh(true)
            try {
                val result = invoiceService.getOrderList(page, page_size)
                setRefresh(false)
                result.list
            }catch (e: Exception) {
                setRefresh(false)
                Log.d(TAG, "orderListFlow: ${e.message}", e)
                // The flag is cleared first, then the exception is rethrown so the failure still
                // reaches OrderListDataSource.
                throw e
            }
        }
    }.flow.cachedIn(screenModelScope)

    private val isRefreshState: MutableState<Boolean> = mutableStateOf(false)

    private fun setRefresh(value: Boolean) {
        isRefreshState.value = value
    }

    val isRefresh: Boolean
        get() = isRefreshState.value
}
