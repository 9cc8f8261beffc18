/*
 * Builds the paged transaction list for the tab. A Pager with a page size of 10 creates a new
 * TransactionListDataSource whenever it needs a fresh source. That source's loader fetches one
 * page from the wallet service and returns its list. The flow is cached in the screen model scope,
 * so collecting it again reuses the pages already loaded.
 */
package com.ixdalio.transaction.wallet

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

import com.ixdalio.app.service.transaction.WalletService
import com.ixdalio.app.service.transaction.model.TransactionRecord

import kotlinx.coroutines.flow.Flow

class TransactionListTabScreenModel : ScreenModel {
    internal val walletService = WalletService()
    /**
     * True from the moment the loader starts until it returns or throws, so it is also set during
     * appends, not only during refreshes.
     */
    var isRefresh by mutableStateOf(false)
        private set
    val transactionListFlow: Flow<PagingData<TransactionRecord>> = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            TransactionListDataSource(loader = { page, pageSize ->
                isRefresh = true
                try {
                    walletService.getTransactionList(page, pageSize).list.also {
                        isRefresh = false
                    }
                } catch (e: Exception) {
                    isRefresh = false
                    Log.d(TAG, "transactionListFlow: ${e.message}", e)
                    // The flag is cleared and the error logged first, then the error is rethrown
                    // so the caller of the loader still sees the failure.
                    throw e
                }
            })
        }
    ).flow.cachedIn(screenModelScope)

    companion object{
        private const val TAG = "TransactionListTabScreenModel"
    }
}
