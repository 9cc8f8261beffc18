/*
 * Defines the home tab and the screen it shows. HomeTabScreen supplies the tab title and icons.
 * While its content is composed, it refreshes user info on every resume and runs an upgrade check
 * once the intro protocol is agreed. It then renders HomeScreen with a HomeViewModel held by the
 * screen-model store. HomeScreen reads sign-in state and user info from the shared userScreenModel
 * and sends search, message and scan actions to their screens, or to LoginScreen when signed out.
 * It also keeps the course module's watermark text tied to the current user name.
 */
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
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.kit.upgrader.Upgrader
import kotlinx.coroutines.launch
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.rong.navigator.openWebScreen
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.rong.ui.home.layout.HomeDynamicView
import com.ixdalio.app.rong.ui.home.layout.HomeTopBar
import com.ixdalio.app.rong.ui.layout.MainBackground
import com.ixdalio.app.rong.ui.scan.ScanManager
import com.ixdalio.app.rong.ui.scan.ScanResultScreen
import com.ixdalio.app.rong.ui.transaction.layout.FloatingTrolleyButton
import com.ixdalio.app.rong.ui.user.LocalUserInfo
import com.ixdalio.app.rong.ui.user.UserInfoUiState
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.app.rong.ui.user.account.login.LoginScreen
import com.ixdalio.app.service.user.model.UserInfo
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.search.CourseSearchScreen
import com.ixdalio.tool.context.findComponentActivity
import com.ixdalio.transaction.trolley.TrolleyScreen

object HomeTabScreen : AppTabScreen {
    override val options: TabOptions
        @Composable get() {
        // remember with no keys builds the options once per composition, so the tab host gets the
        // same instance on each recomposition.
        return remember {
            TabOptions(
                index = 0u,
                title = "首页"
            )
        }
    }

    override val extendedOptions: ExtendedTabOptions
        @Composable get() {
        // The painters are resolved on every recomposition, but the keyless remember below keeps
        // the pair captured the first time.
        val iconUnselected = painterResource(R.drawable.ic_nav_home_normal)
        val iconSelected = painterResource(R.drawable.ic_nav_home_checked)
        return remember {
            ExtendedTabOptions(
                iconNormal = iconUnselected,
                iconChecked = iconSelected,
            )
        }
    }

    @Composable
    override fun Content() {
        val lifecycleOwner = LocalLifecycleOwner.current
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        // Keyed on the lifecycle owner: a new owner disposes this effect, which removes the old
        // observer, and then repeats registration and the upgrade check.
        DisposableEffect(lifecycleOwner) {
            // addObserver replays events up to the current state, so this fires on the first
            // resume and again whenever the screen returns to the foreground.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    //只要进入页面就刷新一下用户信息
                    userScreenModel.dispatch(UserAction.InitUserInfo("HomeTabScreen"))
                }
            }
            // Check for app upgrades once the intro protocol has been agreed to
            coroutineScope.launch {
                with(IntroSetting) { context.isAgreeIntroProtocol { isAgree ->
                    if (isAgree) {
                        // showLoadTip is true only when the current environment's name is exactly
                        // "Product"; every other environment checks without the load tip.
                        Upgrader.check(
                            context = context,
                            showLoadTip = AppServiceInfo.currentEnv.name == "Product"
                        )
                    }
                } }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            // Removing the observer here stops resume events from reaching a screen that has left
            // composition.
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
        // rememberScreenModel keeps one HomeViewModel for this screen across recompositions
        // instead of creating a new one each time.
        HomeScreen(rememberScreenModel { HomeViewModel() })
    }
}

@Composable
fun HomeScreen(
    homeViewModel: HomeViewModel
) {
    val context = LocalContext.current
    // Uses the parent of the current navigator, so pushed screens go on the enclosing stack. When
    // there is no parent, every navigator?. call below does nothing.
    val navigator = LocalNavigator.currentOrThrow.parent
    // Starts as false until the flow emits, so clicks made before then are treated as signed out
    // and go to LoginScreen.
    val isSignInState = userScreenModel.isSignIn().collectAsState(false)
    val userInfoUiState = userScreenModel.userInfoUiState.collectAsState()
    // This is null for any user state other than Success, such as loading or failure.
    val userInfoState =
        remember { derivedStateOf<UserInfo?> { (userInfoUiState.value as? UserInfoUiState.Success)?.userInfo } }
    val scope = rememberCoroutineScope()

    // The launcher is registered during composition, as the activity-result API requires. Its
    // result is passed to ScanManager.handleScanActivityResult.
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = ScanManager::handleScanActivityResult
    )

    // This starts as an empty string until the stored name is emitted.
    val localUsername =
        with(LocalUserInfo) { context.getUsername() }.collectAsState("")
    // The effect reassigns the lambda each time the user info changes. The lambda reads both
    // states when it is called, not when it is assigned. With a Success user named "li", it
    // returns "li", a full-width space and the fixed suffix. With no Success state and a stored
    // name "wu", it returns "wu" with the same suffix.
    LaunchedEffect(userInfoState.value) {
        Log.d("TAG", "HomeScreen: userName = ${userInfoState.value?.userName}")
        // Watermark text: signed-in user name, falling back to the locally stored one
        CourseModuleExchanger.waterMarkText = {
            val userName = (userInfoState.value?.userName ?: localUsername.value.also {
                // This logs only when the fallback is used, because the right side of ?: runs only
                // when the user name is null.
                Log.d("TAG", "HomeScreen: localUsername = $it")
            })
            "$userName　6.0.9"
        }
    }

    MainBackground {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each handler checks sign-in at click time, not at composition time.
                HomeTopBar(
                    modifier = Modifier.statusBarsPadding(),
                    onSearchClick = {
                        if (isSignInState.value) {
                            navigator?.push(CourseSearchScreen())
                        } else {
                            navigator?.push(LoginScreen())
                        }
                    },
                    onMessageClick = {
                        if (isSignInState.value) {
                            // A missing user info and a missing URL both become an empty string,
                            // which leads to the toast below.
                            val messageUrl = userInfoState.value?.messageUrl ?: ""
                            if (messageUrl.isNotEmpty()) {
                                scope.launch {
                                    navigator?.openWebScreen(messageUrl)
                                }
                            } else {
                                toastViewModel.show("地址为空，打开失败")
                            }
                        } else {
                            navigator?.push(LoginScreen())
                        }
                    },
                    onScanClick = {
                        if (isSignInState.value) {
                            // Results sent through onResultUrl open in the web screen, and those
                            // sent through onResultText open ScanResultScreen. Any intent that
                            // openScan asks to launch goes through the launcher registered above.
                            with(ScanManager) { context.findComponentActivity().openScan(
                                onResultUrl = { url ->
                                    scope.launch {
                                        navigator?.openWebScreen(url)
                                    }
                                },
                                onResultText = { result ->
                                    scope.launch {
                                        navigator?.push(ScanResultScreen(result))
                                    }
                                },
                                onLaunch = {
                                    requestPermissionLauncher.launch(it)
                                }) }
                        } else {
                            navigator?.push(LoginScreen())
                        }
                    })
                // weight(1F) makes the dynamic content fill the column height left below the top
                // bar.
                HomeDynamicView(homeViewModel, isSignInState.value, Modifier.weight(1F))
            }
            // The trolley button is shown only when signed in and sits at the bottom-end corner,
            // 100dp above the bottom edge.
            if (isSignInState.value) {
                FloatingTrolleyButton(
                    modifier = Modifier
                        .padding(end = 16.dp, bottom = 100.dp)
                        .size(40.dp)
                        .align(Alignment.BottomEnd),
                    onClick = {
                        navigator?.push(TrolleyScreen())
                    }
                )
            }
        }
    }
}
