/*
 * Builds a paged stream of invoice list items, each page fetched from InvoiceService by a loader
 * lambda passed to InvoiceListDataSource, and exposes isRefresh as Compose state that the loader
 * sets while a fetch runs.
 */
package com.ixdalio.transaction.invoice.list

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.transaction.InvoiceService
import com.ixdalio.app.service.transaction.model.InvoiceListItem
import kotlinx.coroutines.flow.Flow

class InvoiceListScreenModel : ScreenModel {
    companion object {
        private const val TAG = "InvoiceListScreenModel"
    }
    private val invoiceService = InvoiceService()

    /**
     * Pages of 10 are cached in screenModelScope, so new collectors reuse the loaded pages instead
     * of fetching again.
     */
    val invoiceListFlow: Flow<PagingData<InvoiceListItem>> = Pager(
        config = PagingConfig(pageSize = 10), pagingSourceFactory = {
            InvoiceListDataSource { page, pageSize ->
                // 仅在拉取列表数据期间为true
                isRefresh = true
                try {
                    val result = invoiceService.getInvoiceList(page, pageSize)
                    isRefresh = false
                    result.list
                } catch (e: Exception) {
                    // Cleared before rethrowing so that a failed fetch does not leave the flag
                    // stuck at true.
                    isRefresh = false
                    Log.d(TAG, "invoiceListFlow: ${e.message}", e)
                    throw e
                }
            }
        }).flow.cachedIn(screenModelScope)


    override fun onDispose() {
        super.onDispose()
    }

    /**
     * Written only by the loader above; the UI reads it as snapshot state.
     */
    var isRefresh by mutableStateOf(false)
        private set
}
