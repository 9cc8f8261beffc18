package com.ixdalio.app.rong.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.tab.TabOptions
import com.ixdalio.app.rong.R
import com.ixdalio.app.rong.navigator.AppTabScreen
import com.ixdalio.app.rong.navigator.ExtendedTabOptions
import com.ixdalio.app.rong.ui.intro.IntroSetting
import com.ixdalio.app.rong.ui.user.UserAction
import com.ixdalio.app.rong.ui.user.getUserScreenModel
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.kit.upgrader.Upgrader
import kotlinx.coroutines.launch

object HomeTabScreen : AppTabScreen {
    @Composable
    override fun getOptions(): TabOptions {
        // Cached so each recomposition returns the same options instance.
        return remember {
            TabOptions(
                index = 0u,
                title = "首页"
            )
        }
    }

    @Composable
    override fun getExtendedOptions(): ExtendedTabOptions {
        // Resolved outside remember because painterResource is composable; remember keeps only the
        // first painters.
        val iconUnselected = painterResource(R.drawable.ic_nav_home_normal)
        val iconSelected = painterResource(R.drawable.ic_nav_home_checked)
        return remember {
            ExtendedTabOptions(
                iconUnselected = iconUnselected,
                iconSelected = iconSelected,
            )
        }
    }

    @Composable
    override fun Content() {
        val lifecycleOwner = LocalLifecycleOwner.current
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        // Keyed on lifecycleOwner: a new owner removes the old observer and runs the upgrade check
        // again.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    //只要进入页面就刷新一下用户信息
                    getUserScreenModel().dispatch(UserAction.InitUserInfo("HomeTabScreen"))
                }
            }
            // Check for app upgrades once the intro protocol has been agreed to
            coroutineScope.launch {
                IntroSetting.isAgreeIntroProtocol(context) { isAgree ->
                    if (isAgree) {
                        // The load tip shows only when the environment name is exactly "Product".
                        Upgrader.check(
                            context = context,
                            showLoadTip = AppServiceInfo.currentEnv.name == "Product"
                        )
                    }
                }
            }
            // Registering while already resumed still delivers ON_RESUME, so user info also
            // refreshes on first display.
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
        // rememberScreenModel keeps one HomeViewModel for this screen across recompositions.
        HomeScreen(rememberScreenModel { HomeViewModel() })
    }
}
