package com.ixdalio.app.rong.ui.app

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
import com.ixdalio.app.rong.navigator.AppTabScreen
import com.ixdalio.app.rong.tool.EmptyMutableInteractionSource

/**
 * Must be called inside a navigation bar row under a tab navigator, since it reads
 * LocalTabNavigator and NavigationBarItem needs RowScope.
 */
@Composable
fun RowScope.TabNavigationItem(tab: AppTabScreen) {
    val tabNavigator = LocalTabNavigator.current
    // Selection is read from the navigator on each recomposition, so onClick only sets current and
    // no local state is kept.
    val selected = tabNavigator.current == tab
    NavigationBarItem(
        selected = selected,
        onClick = { tabNavigator.current = tab },
        icon = {
            Image(
                if (selected) {
                    // With a transparent indicator, this icon swap and the label colour are the
                    // only selection cues.
                    tab.extendedOptions.iconChecked
                } else {
                    tab.extendedOptions.iconNormal
                },
                contentDescription = tab.options.title,
                modifier = Modifier.size(24.dp)
            )
        },
        modifier = Modifier.padding(top = 6.dp, bottom = 4.dp),
        label = {
            // 添加文字标签
            Text(text = tab.options.title, fontSize = 10.sp)
        },
        colors = NavigationBarItemDefaults.colors(
            selectedTextColor = MaterialTheme.colorScheme.primary,
            indicatorColor = Color.Transparent,
            unselectedTextColor = Color(0xFF999999),
        ),
        interactionSource = remember { EmptyMutableInteractionSource() },
    )
}
