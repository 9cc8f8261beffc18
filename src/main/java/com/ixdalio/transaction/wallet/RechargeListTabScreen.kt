/*
 * Shows the recharge record tab. The screen model supplies a paging flow, which is collected here
 * into lazy paging items. RefreshableList renders each record as a padded, shadowed card, and the
 * model's isRefresh drives the refresh state.
 */
package com.ixdalio.transaction.wallet

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.tab.Tab
import cafe.adriel.voyager.navigator.tab.TabOptions
import com.ixdalio.tool.layout.RefreshableList
import com.ixdalio.tool.modifier.appShadow
import com.ixdalio.transaction.wallet.layout.RechargeRecordItem

object RechargeListTabScreen : Tab {

    override val options: TabOptions
        @Composable
        get() {
            // Gives this tab index 1 and a fixed title label.
            return TabOptions(1U, "充值记录")
        }

    @Composable
    override fun Content() {
        // Voyager remembers the model, so it and its flow survive recomposition of this content.
        val screenModel = rememberScreenModel { RechargeListTabScreenModel() }
        val lazyPagingItems = screenModel.rechargeListFlow.collectAsLazyPagingItems()

        RefreshableList(
            screenModel.isRefresh,
            pagingItems = lazyPagingItems,
            key = lazyPagingItems.itemKey { it.toString() },
            modifier = Modifier.fillMaxSize()
        ) { index, data ->
            RechargeRecordItem(
                data, modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 7.5.dp)
                    .appShadow(Color(0x14000000))
            )
        }

    }
}
