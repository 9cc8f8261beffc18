/*
 * Builds the app's main screen as a Voyager tab navigator inside a Scaffold, with a bottom bar of
 * four tab items and a body that shows the current tab. On first composition it asks IntroSetting
 * whether the intro is open and, if so, pushes IntroScreen onto the outer navigator.
 * TabNavigationItem reads the tab navigator from the composition, so it must be called inside
 * TabNavigator's content. Tapping an item sets that navigator's current tab, which recomposes both
 * the bar and the body.
 */
package com.ixdalio.app.rong.ui.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.core.screen.uniqueScreenKey
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.CurrentTab
import cafe.adriel.voyager.navigator.tab.LocalTabNavigator
import cafe.adriel.voyager.navigator.tab.TabNavigator
import com.ixdalio.app.rong.navigator.AppTabScreen
import com.ixdalio.app.rong.tool.EmptyMutableInteractionSource
import com.ixdalio.app.rong.ui.course.FindCourseTabScreen
import com.ixdalio.app.rong.ui.home.HomeTabScreen
import com.ixdalio.app.rong.ui.intro.IntroScreen
import com.ixdalio.app.rong.ui.intro.IntroSetting
import com.ixdalio.app.rong.ui.learning.LearningTabScreen
import com.ixdalio.app.rong.ui.user.mine.MineTabScreen

/**
 * 主页面：首页、找课、学习、我的四个标签，initialTab 为最先显示的标签。
 * While the intro has not been seen (IntroSetting.isOpenIntro), the intro is pushed on top.
 */
class MainScreen(private val initialTab: AppTabScreen = HomeTabScreen) : Screen {

    // Each instance gets its own key, so replaceAll(MainScreen(tab)) starts again on its tab.
    override val key: ScreenKey = uniqueScreenKey

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val navigator = LocalNavigator.currentOrThrow
        // Keyed on context, so the intro check runs once per context rather than on every
        // recomposition. The lastItem test stops a second IntroScreen from being stacked if this
        // runs again while the intro is already on top.
        LaunchedEffect(context) {
            with(IntroSetting) {
                context.isOpenIntro { isOpen ->
                    if (isOpen && navigator.lastItem !is IntroScreen) {
                        navigator.push(IntroScreen())
                    }
                }
            }
        }
        // initialTab is only the starting tab; after that, the current tab changes only when a bar
        // item writes tabNavigator.current.
        TabNavigator(initialTab) {
            Scaffold(
                bottomBar = {
                    NavigationBar(containerColor = Color.White) {
                        TabNavigationItem(HomeTabScreen)
                        TabNavigationItem(FindCourseTabScreen)
                        TabNavigationItem(LearningTabScreen)
                        TabNavigationItem(MineTabScreen)
                    }
                }
            ) { innerPadding ->
                // The tabs draw under the status bar themselves, so only the bottom bar is kept
                // clear.
                Box(Modifier.padding(bottom = innerPadding.calculateBottomPadding())) {
                    // Shows the content of whichever tab the enclosing TabNavigator currently
                    // holds.
                    CurrentTab()
                }
            }
        }
    }
}

@Composable
fun RowScope.TabNavigationItem(tab: AppTabScreen) {
    val tabNavigator = LocalTabNavigator.current
    // Selection is an equality check against the navigator's current tab. For example, after the
    // learning item is tapped, current equals LearningTabScreen, so only that item is selected and
    // shows iconChecked with the primary text color.
    val selected = tabNavigator.current == tab
    // remember keeps one interaction source per item across recompositions, so a new one is not
    // created each time the bar redraws.
    NavigationBarItem(
        selected = selected,
        onClick = { tabNavigator.current = tab },
        icon = {
            Image(
                if (selected) {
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
