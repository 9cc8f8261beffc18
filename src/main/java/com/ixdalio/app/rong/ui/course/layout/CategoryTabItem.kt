/*
 * Shows a Voyager Tab as an AppTab labelled with the tab's title and bound to the surrounding tab
 * navigator.
 */
package com.ixdalio.app.rong.ui.course.layout

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.tab.Tab
import cafe.adriel.voyager.navigator.tab.LocalTabNavigator
import com.ixdalio.tool.layout.AppTab

@Composable
fun CategoryTabItem(tab: Tab) {
    val navigator = LocalTabNavigator.current

    // The tab is checked while it is the navigator's current tab, and clicking makes it current,
    // so the other tabs uncheck on the next recomposition.
    AppTab(
        title = tab.options.title,
        isChecked = navigator.current == tab,
        onClick = { navigator.current = tab },
    )

}
