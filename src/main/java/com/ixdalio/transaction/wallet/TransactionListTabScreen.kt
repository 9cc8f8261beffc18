/*
 * Shows the transaction-record tab as a paged list. Content keeps one
 * TransactionListTabScreenModel through rememberScreenModel and collects its paged flow into lazy
 * items. It passes those items to RefreshableList together with the model's isRefresh flag, so the
 * refreshing indicator follows the model's loads.
 */
package com.ixdalio.transaction.wallet

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.tab.Tab
import cafe.adriel.voyager.navigator.tab.TabOptions

import com.ixdalio.tool.layout.RefreshableList

object TransactionListTabScreen : Tab {
    override val options: TabOptions
        /**
         * Options are rebuilt on each read during composition, always with index 0 and the fixed
         * title.
         */
        @Composable get() {
            return TabOptions(
                0u,
                "交易记录"
            )
        }

    @Composable
    override fun Content() {
        val model = rememberScreenModel { TransactionListTabScreenModel() }
        val recordItems = model.transactionListFlow.collectAsLazyPagingItems()
        RefreshableList(
            isRefreshing = model.isRefresh,
            pagingItems = recordItems,
            modifier = Modifier.fillMaxSize(),
            key = recordItems.itemKey { it.toString() },
            // The row (TransactionRecordItem with the list's padding and shadow) stands here.
            itemContent = ComposableSingletonsTransactionListTabScreen.transactionRecordItemLambda,
        )
    }
}
