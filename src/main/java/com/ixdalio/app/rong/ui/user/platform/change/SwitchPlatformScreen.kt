/*
 * Builds a Voyager screen that lets the user page through platforms and switch to one. On first
 * composition it dispatches GetPlatformList to SwitchPlatformScreenModel. Once that list loads, it
 * requests user info for the shown platform and renders a HorizontalPager of PlatformInfoCard
 * pages, indicator dots and a PlatformUserInfo card. Each settled page change dispatches
 * GetUserInfo for that page's platform and sets showEditButton from its activate flag. The bottom
 * edit button instead reads user info from userScreenModel and opens its profileUrl in a web
 * screen.
 */
package com.ixdalio.app.rong.ui.user.platform.change

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.ixdalio.app.rong.navigator.openWebScreen
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.rong.ui.layout.MainBackground
import com.ixdalio.app.rong.ui.user.UserInfoUiState
import com.ixdalio.app.rong.ui.user.platform.change.layout.PlatformInfoCard
import com.ixdalio.app.rong.ui.user.platform.change.layout.PlatformUserInfo
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.tool.layout.AppElevatedButton
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout

import kotlinx.coroutines.launch

class SwitchPlatformScreen : Screen {
    @Composable
    override fun Content() {
        // This scope is used only by the edit button's click handler to run navigation.
        val coroutineScope = rememberCoroutineScope()
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one SwitchPlatformScreenModel for this screen, so its state
        // flows survive recomposition.
        val screenModel = rememberScreenModel { SwitchPlatformScreenModel() }
        // The pager effect alone sets this flag, so the edit button stays hidden until a platform
        // page has been shown with user info loaded.
        var showEditButton by remember { mutableStateOf(false) }
        // 请求平台信息
        LaunchedEffect(screenModel) {
            // The effect is keyed on screenModel, so the platform list is requested once per model
            // instance rather than on every recomposition.
            screenModel.dispatch(PlatformAction.GetPlatformList)
        }
        MainBackground(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            AppTopBar(
                onBackClick = {
                    navigator.pop()
                },
                title = "切换平台"
            )
            // weight(1f) gives the scrollable content the height left over after the top bar and
            // the animated bottom button.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A state read through "by" delegation cannot be smart-cast, which is why each
                // branch below casts platformUiState explicitly.
                val platformUiState by screenModel.platformUiState.collectAsState()
                when (platformUiState) {
                    is PlatformUiState.Error -> {
                        EmptyLayout(message = (platformUiState as PlatformUiState.Error).message)
                    }

                    PlatformUiState.Loading -> {
                        LoadingLayout()
                    }

                    is PlatformUiState.Success -> {
                        // platform is an indexed list, and its positions match the pager pages and
                        // the indicator dots one to one.
                        val platform = (platformUiState as PlatformUiState.Success).platform
                        // 请求当前选中的平台的用户信息
                        val userInfoUiState by screenModel.userInfoUiState.collectAsState()
                        // Keyed on the list, this requests user info for the first platform, which
                        // is the page the pager opens on.
                        LaunchedEffect(platform) {
                            screenModel.dispatch(PlatformAction.GetUserInfo(platform.first()))
                        }
                        when (userInfoUiState) {
                            is UserInfoUiState.Error -> {
                                EmptyLayout(message = (userInfoUiState as UserInfoUiState.Error).message)
                            }

                            UserInfoUiState.Loading -> {
                                LoadingLayout()
                            }

                            is UserInfoUiState.Success -> {

                                // Every page card below receives this same userInfo, the most
                                // recently loaded result, not one per platform.
                                val userInfo = (userInfoUiState as UserInfoUiState.Success).userInfo
                                // The page count lambda reads platform.size, and the pager starts
                                // on page 0.
                                val pagerState = rememberPagerState {
                                    platform.size
                                }
                                // Reading currentPage here recomposes this block when the pager
                                // settles on a new page, which restarts the effect below.
                                val currentPage = pagerState.currentPage
// 使用 LaunchedEffect 监听 currentPage 的变化并执行逻辑
                                LaunchedEffect(currentPage) {
                                    // 逻辑：这里的代码会在 currentPage 每次改变时执行
                                    platform[pagerState.currentPage].let {
                                        // Fetches user info for the platform now on screen, so
                                        // PlatformUserInfo and the cards follow the swipe.
                                        screenModel.dispatch(
                                            PlatformAction.GetUserInfo(
                                                platformInfo = it,
                                            )
                                        )
                                        // The edit button appears only for a platform whose
                                        // activate flag is true. For example, swiping to a
                                        // platform with activate false hides the button with its
                                        // exit animation.
                                        showEditButton = it.activate
                                    }
                                }
                                // Each page shows its own platform's card, and the card's switch
                                // callback dispatches SwitchPlatform with that page's platform.
                                HorizontalPager(
                                    state = pagerState
                                ) { page ->
                                    platform[page].let {
                                        // 构建页面逻辑
                                        PlatformInfoCard(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(12.dp),
                                            platform = it,
                                            userInfo = userInfo,
                                            onSwitchClick = {
                                                screenModel.dispatch(PlatformAction.SwitchPlatform(platformInfo = it))
                                            }
                                        )
                                    }
                                }
                                // Draws one 8dp round dot per platform. With three platforms on
                                // page 1, the middle dot uses the theme's primary color and the
                                // other two are light gray.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    platform.indices.forEach {
                                        Box(
                                            modifier = Modifier
                                                .padding(horizontal = 5.dp)
                                                .size(8.dp)
                                                .clip(RoundedCornerShape(50))
                                                .background(
                                                    if (it == pagerState.currentPage)
                                                        MaterialTheme.colorScheme.primary
                                                    else Color(0xFFEEEEEE) // 浅灰色提升质感
                                                )
                                        )
                                    }
                                }
                                // 底部用户信息卡片
                                PlatformUserInfo(
                                    modifier = Modifier.padding(15.dp),
                                    userInfo = userInfo
                                )
                            }
                        }
                    }
                }
            }
            // 底部编辑资料按钮
            val userInfoUiState by userScreenModel.userInfoUiState.collectAsState()
            // derivedStateOf yields userInfo only for a Success state and null otherwise. This
            // state comes from userScreenModel, not from the switch screen's own model.
            val userInfo by remember {
                derivedStateOf { (userInfoUiState as? UserInfoUiState.Success)?.userInfo }
            }
            // The button grows from zero height at the bottom-left to full size while fading in.
            // On exit it shrinks back to zero height at full width while fading out.
            AnimatedVisibility(
                visible = showEditButton,
                enter = fadeIn() +
                        expandIn(
                            expandFrom = Alignment.BottomStart,
                            initialSize = { parentSize -> IntSize(parentSize.width, 0) }
                        ),
                exit = shrinkOut(shrinkTowards = Alignment.BottomStart) { parentSize ->

                    // 目标：动画结束时，物体的最终尺寸（收缩后的尺寸）
                    // 这里的参数 parentSize 是动画开始时（完全展开时）的尺寸
                    // 我们需要返回一个新的 IntSize，代表收缩到看不见的尺寸
                    IntSize(
                        width = parentSize.width, // 可选：也可以根据需求宽度也为0
                        height = 0 // 高度收缩到 0，甚至不可见
                    )
                } + fadeOut(),
            ) {
                // The button has square corners and navigationBarsPadding, which keeps it above
                // the system navigation bar.
                AppElevatedButton(
                    text = "编辑资料",
                    shape = RoundedCornerShape(0.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding(),
                    onClick = {
                        val url = userInfo?.profileUrl ?: ""
                        if (url.isNotEmpty()) {
                            // navigator.openWebScreen runs inside the remembered coroutine scope,
                            // not directly in the click callback.
                            coroutineScope.launch {
                                navigator.openWebScreen(url)
                            }
                        } else {
                            // A null userInfo and an empty profileUrl both end up as an empty
                            // string, so either case shows this toast and does not navigate.
                            toastViewModel.show("地址为空，打开失败")
                        }
                    }
                )
            }
        }
    }
}
