package com.ixdalio.app.rong.ui.intro

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.rong.R
import com.ixdalio.app.rong.tool.AppActivityManager
import com.ixdalio.app.rong.ui.app.WebScreen
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault
import kotlinx.coroutines.launch

class IntroScreen : Screen {
    /**
     * Each entry is one intro page; adding or removing an entry changes the pager's page count and
     * the indicator with it.
     */
    private val tabs = listOf<@Composable () -> Unit>(
        { Intro01() },
        { Intro02() },
        { Intro03() },
        { Intro04() },
    )

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val navigator = LocalNavigator.currentOrThrow
        // Starts false so a user who already agreed never sees the dialog flash; it turns true
        // only once the stored setting reports no agreement.
        var showProtocol by remember { mutableStateOf(false) }
        // The page count comes from tabs, so every page index the pager asks for is within the
        // list.
        val pagerState = rememberPagerState {
            tabs.size
        }
        // Show the protocol dialog until the user has agreed to it
        LaunchedEffect(context) {
            // The callback sets the flag both ways, so it also hides the dialog if agreement is
            // found. Keyed on context, this check runs again whenever the context changes.
            IntroSetting.isAgreeIntroProtocol(context) {
                showProtocol = !it
            }
        }
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // FillBounds stretches the background to the full box without keeping its aspect
            // ratio. Drawn first, it sits under the pager column.
            Image(
                painter = painterResource(R.drawable.img_intro_background),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )

            Column(
                modifier = Modifier
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // weight(1f) gives the pager all the height left after the indicator and its 70dp
                // bottom padding.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.weight(1f),
                ) { page ->
                    (tabs.getOrNull(page))?.invoke()
                }
                PagerIndicator(
                    pagerState = pagerState,
                    modifier = Modifier.padding(bottom = 70.dp)
                )
            }
        }
        if (showProtocol) {
            // The dialog has no close path other than its two buttons: "不同意" exits the app and
            // "同意" saves agreement.
            AppDialog(
                title = {
                },
                content = {
                    AppDialogDefault.Message(
                        text = buildAnnotatedString {
                            append("请您务必审慎阅读、充分理解\u201c服务协议\u201d和\u201c隐私政策\u201d各条款，包括但不限于：为了向您提供网络服务，我们需要收集您的设备信息、操作日志等个人信息。您可以在\u201c设置\u201d中查看、变更、删除个人信息并管理您的授权。")
                            append("\n")
                            append("您可阅读")
                            // Each link pushes a web screen onto the navigator and leaves
                            // showProtocol unchanged. The link tag matches its visible text.
                            withLink(
                                link = LinkAnnotation.Clickable(
                                    tag = "《服务协议》",
                                    styles = TextLinkStyles(
                                        SpanStyle(
                                            color = MaterialTheme.colorScheme.primary,
                                        )
                                    ),
                                    linkInteractionListener = {
                                        navigator.push(WebScreen.serviceProtocol)
                                    },
                                )
                            ) {
                                append("《服务协议》")
                            }
                            append("和")
                            withLink(
                                link = LinkAnnotation.Clickable(
                                    tag = "《隐私政策》",
                                    styles = TextLinkStyles(
                                        SpanStyle(
                                            color = MaterialTheme.colorScheme.primary,
                                        )
                                    ),
                                    linkInteractionListener = {
                                        navigator.push(WebScreen.privacyPolicy)
                                    }
                                )
                            ) {
                                append("《隐私政策》")
                            }
                            append("了解详细信息。如您同意，请点击“同意”开始接受我们的服务。")
                        }
                    )
                },
                bottomButtons = {
                    AppDialogDefault.SecondaryButton(
                        onClick = {
                            AppActivityManager.exitApp()
                        },
                        text = "不同意"
                    )
                    AppDialogDefault.PrimaryButton(
                        onClick = {
                            scope.launch {
                                // The choice is saved before the dialog is hidden, so if saving
                                // throws, the dialog stays up and nothing is recorded as agreed.
                                IntroSetting.updateIntroProtocolSetting(context)
                                showProtocol = false
                            }
                        },
                        text = "同意",
                    )
                }
            )
        }
    }
}
