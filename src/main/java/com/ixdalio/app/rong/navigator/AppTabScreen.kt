package com.ixdalio.app.rong.navigator

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.tab.Tab

interface AppTabScreen: Tab {

    @Composable
    fun getExtendedOptions(): ExtendedTabOptions
}
