package com.ixdalio.app.rong.ui.learning

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.tab.TabOptions

import com.ixdalio.app.rong.R
import com.ixdalio.app.rong.navigator.AppTabScreen
import com.ixdalio.app.rong.navigator.ExtendedTabOptions

// 学习Tab
object LearningTabScreen : AppTabScreen {
    // Keeps the singleton on deserialization
    private fun readResolve(): Any = LearningTabScreen

    @Composable
    override fun getExtendedOptions(): ExtendedTabOptions {
        // 未点击图标
        val icon = painterResource(R.drawable.ic_nav_learning_normal)
        // 点击后图标
        val activeIcon = painterResource(R.drawable.ic_nav_learning_checked)
        // Unkeyed remember keeps the icons from the first composition.
        return remember {
            ExtendedTabOptions(icon, activeIcon)
        }
    }

    @Composable
    override fun getOptions(): TabOptions {
        return remember {
            // The index sets this tab's position among the app's tabs.
            TabOptions(
                index = 2u, title = "学习"
            )
        }
    }

    @Composable
    override fun Content() {
        // The factory runs only once, so the model outlives recomposition.
        LearningScreen(rememberScreenModel { LearningTabScreenModel() })
    }
}
