/*
 * Supplies a recharge-record list with paged data and a loading flag. Each page load calls
 * WalletService.getRechargeList and toggles a Compose-backed refresh state, which the UI reads
 * through isRefresh.
 */
package com.ixdalio.transaction.wallet

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.transaction.WalletService
import com.ixdalio.app.service.transaction.model.RechargeRecord
import kotlinx.coroutines.flow.Flow

class RechargeListTabScreenModel : ScreenModel {

    internal val walletService = WalletService()

    val rechargeListFlow: Flow<PagingData<RechargeRecord>> = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            RechargeListDataSource { page, pageSize ->
                setRefresh(true)
                // The flag is cleared on both success and failure so it never stays on; errors are
                // logged and rethrown, not swallowed.
                try {
                    val data = walletService.getRechargeList(page, pageSize)
                    setRefresh(false)
                    data.list
                } catch (e: Exception) {
                    setRefresh(false)
                    Log.d(TAG, "transactionListFlow: ${e.message}", e)
                    throw e
                }
            }
        }
    ).flow.cachedIn(screenModelScope)

    /**
     * Compose state, so readers of isRefresh recompose when loads toggle it.
     */
    private val refreshState = mutableStateOf(false)
    internal fun setRefresh(isRefreshing: Boolean) {
        refreshState.value = isRefreshing
    }

    val isRefresh: Boolean
        get() = refreshState.value

    companion object {
        private const val TAG = "RechargeListTabScreenModel"
    }

}
