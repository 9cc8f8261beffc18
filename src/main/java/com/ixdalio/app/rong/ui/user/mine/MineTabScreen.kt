package com.ixdalio.app.rong.ui.user.mine

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import cafe.adriel.voyager.navigator.tab.TabOptions
import com.ixdalio.app.rong.R
import com.ixdalio.app.rong.navigator.AppTabScreen
import com.ixdalio.app.rong.navigator.ExtendedTabOptions
import com.ixdalio.app.rong.ui.user.UserAction
import com.ixdalio.app.rong.ui.user.userScreenModel

object MineTabScreen : AppTabScreen {
    @Composable
    override fun Content() {
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the lifecycle owner, so a new owner gets a fresh observer and the old one is
        // removed rather than left attached.
        DisposableEffect(lifecycleOwner) {
            val lifecycleObserver = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Runs on every resume, so user info reloads each time this tab returns to the
                    // foreground.
                    userScreenModel.dispatch(UserAction.InitUserInfo("MineTabScreen"))
                }
            }
            // An observer added to an already resumed lifecycle is still sent ON_RESUME, so the
            // first display also loads.
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

            onDispose {
                lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            }
        }
        MineScreen()
    }

    override val options: TabOptions
        /**
         * Index 3 among the tabs; remembered so the same options object is kept across
         * recompositions.
         */
        @Composable get() = remember { TabOptions(3u, "我的") }

    override val extendedOptions: ExtendedTabOptions
        @Composable get() {
            val icon = painterResource(R.drawable.ic_nav_mine_normal)
            val iconSelected = painterResource(R.drawable.ic_nav_mine_checked)
            // No keys, so the painters captured on first composition are kept.
            return remember {
                ExtendedTabOptions(
                    normalIcon = icon, selectedIcon = iconSelected
                )
            }
        }

}
