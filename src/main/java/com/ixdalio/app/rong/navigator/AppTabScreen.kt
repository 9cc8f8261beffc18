/*
 * Extends a Voyager tab with icons that are read during composition.
 */
package com.ixdalio.app.rong.navigator

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.tab.Tab

interface AppTabScreen: Tab {

    val extendedOptions: ExtendedTabOptions
        @Composable get
}
