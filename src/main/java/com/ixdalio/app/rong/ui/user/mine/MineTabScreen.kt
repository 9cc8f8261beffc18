/*
 * Renders the profile tab of the app's tab navigation and its screen. The tab object supplies a
 * fixed tab index, title and a pair of icons. While the tab is in composition, it asks the shared
 * user screen model to reload user info on every lifecycle resume. MineScreen reads that model's
 * user-info state and sign-in flow, then lays out a scrolling column: a profile header, an order
 * pad and a list of entries. Most entries read the sign-in flag at click time and push LoginScreen
 * when signed out. All destinations go through the parent navigator, and web pages open from a
 * composition-scoped coroutine, with a toast when the URL is empty.
 */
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
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import com.ixdalio.app.rong.navigator.openWebScreen
import com.ixdalio.app.rong.ui.app.appConfigViewModel
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.rong.ui.layout.MainBackground
import com.ixdalio.app.rong.ui.setting.SettingScreen
import com.ixdalio.app.rong.ui.user.UserInfoUiState
import com.ixdalio.app.rong.ui.user.account.login.LoginScreen
import com.ixdalio.app.rong.ui.user.account.security.AccountSecurityScreen
import com.ixdalio.app.rong.ui.user.mine.layout.MineListItem
import com.ixdalio.app.rong.ui.user.mine.layout.MineListItemDecoration
import com.ixdalio.app.rong.ui.user.mine.layout.MineUserInfo
import com.ixdalio.app.rong.ui.user.mine.layout.OrderPad
import com.ixdalio.course.download.plan.DownLoadPlanListScreen
import com.ixdalio.transaction.invoice.home.InvoiceHomeScreen
import com.ixdalio.transaction.order.OrderListScreen
import com.ixdalio.transaction.trolley.TrolleyScreen
import com.ixdalio.transaction.wallet.AccountScreen
import kotlinx.coroutines.launch

object MineTabScreen : AppTabScreen {
    @Composable
    override fun Content() {
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the lifecycle owner, so if the owner changes, the observer is removed from the
        // old lifecycle and registered on the new one.
        DisposableEffect(lifecycleOwner) {
            val lifecycleObserver = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // This fires on every ON_RESUME, so returning from any screen pushed below
                    // reloads the info. Registering on an already-resumed lifecycle also delivers
                    // ON_RESUME at once, so the first composition loads too.
                    userScreenModel.dispatch(UserAction.InitUserInfo("MineTabScreen"))
                }
            }
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

            onDispose {
                // Unregisters when the tab leaves composition, so the screen model is no longer
                // dispatched to from this tab.
                lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            }
        }
        MineScreen()
    }

    override val options: TabOptions
        /**
         * Index 3u and the title are remembered once, so recompositions return the same TabOptions
         * instance.
         */
        @Composable get() = remember { TabOptions(3u, "我的") }

    override val extendedOptions: ExtendedTabOptions
        @Composable get() {
            // painterResource is composable, so both painters are resolved here, outside
            // remember's lambda. The unkeyed remember then keeps the first pair it sees.
            val icon = painterResource(R.drawable.ic_nav_mine_normal)
            val iconSelected = painterResource(R.drawable.ic_nav_mine_checked)
            return remember {
                ExtendedTabOptions(
                    iconNormal = icon, iconChecked = iconSelected
                )
            }
        }

}

@Composable
fun MineScreen(
) {
    val userInfoState = userScreenModel.userInfoUiState.collectAsState()
    // Yields userInfo only while the state is Success; in any other state readers get null, and
    // the URL lookups below fall back to "".
    val infoState = remember {
        derivedStateOf {
            (userInfoState.value as? UserInfoUiState.Success)?.userInfo
        }
    }
    // Screens are pushed on the parent navigator rather than the tab's own. If there is no parent,
    // every push and web open below silently does nothing.
    val rootNavigator = LocalNavigator.current?.parent
    // Starts as false, so until the flow first emits, gated clicks go to LoginScreen even for a
    // signed-in user.
    val isSignIn = userScreenModel.isSignIn().collectAsState(initial = false)
    // Coroutines launched here are cancelled when MineScreen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    MainBackground(
        gradientHeight = 245.dp
    ) {
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .verticalScroll(
                    state = rememberScrollState()
                )
        ) {
            MineUserInfo(
                userInfo = infoState.value,
                modifier = Modifier
                    .padding(horizontal = 15.dp)
                    .padding(top = 44.dp, bottom = 15.dp),
                onEditClick = {
                    // 认证
                    if (isSignIn.value) {
                        // A missing profile URL and a non-Success state both end up as "", which
                        // takes the toast branch.
                        val signInUrl = infoState.value?.profileUrl ?: ""
                        if (signInUrl.isNotEmpty()) {
                            // Click handlers are not coroutines, so the web open is launched in
                            // the composition scope.
                            coroutineScope.launch {
                                rootNavigator?.openWebScreen(
                                    url = signInUrl
                                )
                            }
                        } else {
                            toastViewModel.show(message = "地址为空，打开失败")
                            rootNavigator?.push(LoginScreen())
                        }
                    } else {
                        rootNavigator?.push(LoginScreen())
                    }
                }
            )
            OrderPad(
                modifier = Modifier
                    .padding(15.dp),
                onClick = {
                    if (isSignIn.value) {
                        // Forwards the value OrderPad passes to onClick into OrderListScreen
                        // unchanged.
                        rootNavigator?.push(OrderListScreen(it))
                    } else {
                        rootNavigator?.push(LoginScreen())
                    }
                }
            )
            MineListItem(
                label = "我的账户",
                iconResId = R.drawable.ic_mine_account,
                onClick = {
                    // 我的账户
                    if (isSignIn.value) {
                        rootNavigator?.push(AccountScreen())
                    } else {
                        rootNavigator?.push(LoginScreen())
                    }
                }
            )
            // Divider placed between consecutive list entries; there is none after the last entry.
            MineListItemDecoration()
            MineListItem(
                label = "购物车",
                iconResId = R.drawable.ic_mine_trolley,
                onClick = {
                    // 购物车
                    if (isSignIn.value) {
                        rootNavigator?.push(TrolleyScreen())
                    } else {
                        rootNavigator?.push(LoginScreen())
                    }
                }
            )
            MineListItemDecoration()
            MineListItem(
                label = "我的发票",
                iconResId = R.drawable.ic_mine_invoice,
                onClick = {
                    // 我的发票
                    if (isSignIn.value) {
                        rootNavigator?.push(InvoiceHomeScreen())
                    } else {
                        rootNavigator?.push(LoginScreen())
                    }
                }
            )
            MineListItemDecoration()
            MineListItem(
                label = "我的缓存",
                iconResId = R.drawable.ic_mine_download,
                onClick = {
                    // 我的缓存
                    if (isSignIn.value) {
                        rootNavigator?.push(DownLoadPlanListScreen())
                    } else {
                        rootNavigator?.push(LoginScreen())
                    }
                }
            )
            MineListItemDecoration()
            MineListItem(
                label = "我的消息",
                iconResId = R.drawable.ic_mine_message,
                onClick = {
                    // 我的消息
                    if (isSignIn.value) {
                        // Same empty-URL rule as the profile header, but an empty message URL only
                        // shows the toast and stays on this screen.
                        val signInUrl = infoState.value?.messageUrl ?: ""
                        if (signInUrl.isNotEmpty()) {
                            coroutineScope.launch {
                                rootNavigator?.openWebScreen(
                                    url = signInUrl
                                )
                            }
                        } else {
                            toastViewModel.show(message = "地址为空，打开失败")
                        }
                    } else {
                        rootNavigator?.push(LoginScreen())
                    }
                }
            )
            MineListItemDecoration()
            MineListItem(
                label = "联系我们",
                iconResId = R.drawable.ic_mine_service,
                onClick = {
                    // 联系我们
                    val url = appConfigViewModel.urlConfig?.consultation ?: infoState.value?.consultationUrl ?: ""
                    if (url.isNotEmpty()) {
                        coroutineScope.launch {
                            rootNavigator?.openWebScreen(
                                url = url
                            )
                        }
                    } else {
                        toastViewModel.show(message = "地址为空，打开失败")
                    }
                }
            )
            MineListItemDecoration()
            MineListItem(
                label = "账户安全",
                iconResId = R.drawable.ic_mine_security,
                onClick = {
                    // 账户安全
                    if (isSignIn.value) {
                        rootNavigator?.push(AccountSecurityScreen())
                    } else {
                        rootNavigator?.push(LoginScreen())
                    }
                }
            )
            MineListItemDecoration()
            MineListItem(
                label = "系统设置",
                iconResId = R.drawable.ic_mine_setting,
                onClick = {
                    // 系统设置
                    rootNavigator?.push(SettingScreen())
                }
            )
        }
    }
}
