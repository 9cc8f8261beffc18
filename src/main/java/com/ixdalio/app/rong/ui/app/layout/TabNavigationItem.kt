/*
 * Renders one bottom navigation bar entry for an AppTabScreen inside a RowScope, using the tab
 * navigator from the composition local. The entry counts as selected when the navigator's current
 * tab equals the screen. That flag picks the checked or normal icon and the primary or grey label
 * colour, and a click makes the screen the current tab.
 */
package com.ixdalio.app.rong.ui.app.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.tab.LocalTabNavigator
import cafe.adriel.voyager.navigator.tab.Tab
import com.ixdalio.app.rong.navigator.AppTabScreen
import com.ixdalio.app.rong.tool.EmptyMutableInteractionSource

@Composable
fun RowScope.TabNavigationItem(
    screen: AppTabScreen
) {
    val tabNavigator = LocalTabNavigator.current
    // Each item compares itself with the shared current tab, so after a switch every item
    // re-renders against the new one.
    val selected = tabNavigator.current == screen
    val selectedColor = MaterialTheme.colorScheme.primary
    // The click casts the screen to Tab, which throws ClassCastException for a screen that is not
    // a Tab. The transparent indicator leaves icon and label colour as the only sign of selection.
    NavigationBarItem(
        selected = selected,
        onClick = { tabNavigator.current = screen as Tab },
        icon = {
            Image(
                painter = if (selected) screen.extendedOptions.iconChecked else screen.extendedOptions.iconNormal,
                contentDescription = screen.options.title,
                modifier = Modifier.size(24.dp)
            )
        },
        modifier = Modifier.padding(top = 6.dp, bottom = 4.dp),
        label = {
            Text(
                text = screen.options.title,
                fontSize = 10.sp
            )
        },
        colors = NavigationBarItemDefaults.colors(
            selectedTextColor = selectedColor,
            indicatorColor = Color.Transparent,
            unselectedTextColor = Color(0xFF999999)
        ),
        interactionSource = remember { EmptyMutableInteractionSource() }
    )
}
