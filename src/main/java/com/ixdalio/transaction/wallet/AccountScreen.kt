/*
 * Shows an account page with a balance card above two tabs, one listing transactions and one
 * listing recharges. Content remembers a screen model once per screen, starts loadBalance for it,
 * and passes the model's balance to BalanceCard. The outer navigator handles back and pushes
 * RechargeScreen, while a nested TabNavigator decides which list is shown. TabItem reads that tab
 * navigator from composition, so it works only inside the TabNavigator block.
 */
package com.ixdalio.transaction.wallet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.CurrentTab
import cafe.adriel.voyager.navigator.tab.LocalTabNavigator
import cafe.adriel.voyager.navigator.tab.Tab
import cafe.adriel.voyager.navigator.tab.TabNavigator
import com.ixdalio.tool.layout.AppTab
import com.ixdalio.tool.layout.AppTabRow
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.transaction.wallet.layout.BalanceCard

class AccountScreen : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val accountScreenModel = rememberScreenModel { AccountScreenModel() }
        // The effect is keyed on the model, so the load runs when the model is first remembered,
        // not on every recomposition.
        LaunchedEffect(accountScreenModel) {
            loadBalance(accountScreenModel)
        }
        Scaffold(
            topBar = {
                AppTopBar(
                    onBackClick = { navigator.pop() },
                    title = "我的账户"
                )
            },
            containerColor = MaterialTheme.colorScheme.background
        ) { padding ->
            Column(modifier = Modifier.padding(padding)) {
                BalanceCard(
                    balance = accountScreenModel.balance,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp, vertical = 10.dp)
                ) {
                    // The card's trailing lambda pushes the recharge screen on top of this one.
                    navigator.push(RechargeScreen())
                }

                // Tabs start on the transaction list, and the tab row highlights the tab whose
                // options index matches the current tab.
                TabNavigator(
                    TransactionListTabScreen
                ) { tabNavigator ->
                    AppTabRow(
                        tabNavigator.current.options.index.toInt()
                    ) {
                        TabItem(TransactionListTabScreen)
                        TabItem(RechargeListTabScreen)
                    }
                    // weight(1f) gives the tab content all the height left in the Column below the
                    // card and the tab row.
                    Box(Modifier.weight(1f)) {
                        CurrentTab()
                    }

                }
            }
        }
    }

    @Composable
    private fun TabItem(tab: Tab) {
        val tabNavigator = LocalTabNavigator.current
        // A tab counts as selected when it equals the navigator's current tab, and a click makes
        // it the current tab.
        val selected = tabNavigator.current == tab
        AppTab(
            tab.options.title,
            selected,
            onClick = {
                tabNavigator.current = tab
            }
        )
    }
}
