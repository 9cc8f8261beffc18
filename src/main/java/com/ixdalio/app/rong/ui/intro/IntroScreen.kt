/*
 * Shows a swipeable intro made of four page composables over a full-screen background image, with
 * a row of dots tracking the current page. On first composition it reads the stored agreement flag
 * from IntroSetting and, if the user has not agreed, shows a modal dialog with the agreement text.
 * Tapping the decline button calls AppActivityManager.exitApp, while tapping agree saves the flag
 * and then hides the dialog. The shared layouts below build the pages, and the final one saves a
 * second setting and then pops this screen off the Voyager navigator.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixdalio.tool.layout.AppElevatedButton

/**
 * The pager's page index is used directly as an index into tabs, so the order of this list is the
 * order in which the pages are shown.
 */
class IntroScreen : Screen {
    /**
     * The pager's page count and the number of indicator dots both come from this list's size, so
     * adding an entry adds both a page and a dot.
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
        // Starts false so the dialog is not drawn before the stored answer is read; it only
        // becomes true if the callback reports that the user has not agreed.
        var showProtocol by remember { mutableStateOf(false) }
        // Page count is read lazily from tabs, so with the four entries above this returns 4.
        val pagerState = rememberPagerState {
            tabs.size
        }
        // Show the protocol dialog until the user has agreed to it
        LaunchedEffect(context) {
            // Keyed on context, so the check runs once for each context; the callback inverts the
            // flag, so a stored agreement of true leaves the dialog hidden.
            with(IntroSetting) { context.isAgreeIntroProtocol {
                showProtocol = !it
            } }
        }
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Drawn first inside the Box, so it sits behind the column, and FillBounds stretches
            // it to the full screen without keeping its aspect ratio.
            Image(
                painter = painterResource(R.drawable.img_intro_background),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )

            // Only the column is inset from the status and navigation bars, so the background
            // still draws behind the system bars.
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
                    state = pagerState,
                    modifier = Modifier.padding(bottom = 70.dp)
                )
            }
        }
        if (showProtocol) {
            // Composed after the Box, so it is drawn above the intro content for as long as
            // showProtocol stays true.
            AppDialog(
                title = ComposableSingletons.introDialogTitle,
                content = {
                    AppDialogDefault.Message(
                        text = buildAnnotatedString {
                            // The message is built as plain text followed by two clickable spans,
                            // each styled with the theme's primary color.
                            append("请您务必审慎阅读、充分理解\u201c服务协议\u201d和\u201c隐私政策\u201d各条款，包括但不限于：为了向您提供网络服务，我们需要收集您的设备信息、操作日志等个人信息。您可以在\u201c设置\u201d中查看、变更、删除个人信息并管理您的授权。")
                            append("\n")
                            append("您可阅读")
                            // Tapping the span runs the listener and pushes a WebScreen onto the
                            // same navigator instead of opening a URL, and showProtocol is left
                            // unchanged.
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
                                // Runs inside the launched coroutine, so the dialog is hidden only
                                // after the setting update call has returned.
                                with(IntroSetting) { context.updateIntroProtocolSetting() }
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

@Composable
internal fun PagerIndicator(state: PagerState, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Draws one dot for each page; with four pages and currentPage 2, the third dot uses the
        // primary color and the other three use onSurface at 12% alpha.
        repeat(state.pageCount) { page ->
            val color =
                if (state.currentPage == page) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface.copy(
                    alpha = 0.12f
                )
            // Because the padding comes before clip and background, each dot is an 8dp filled
            // circle inside a 20dp slot, which gives 12dp between neighbouring dots.
            Box(
                modifier = Modifier
                    .padding(6.dp)
                    .clip(CircleShape)
                    .background(color)
                    .size(8.dp)
            )
        }
    }
}

/**
 * Shared layout for an intro page: a title, then a description, then the drawable given by resId,
 * all centered in a column.
 */
@Composable
internal fun IntroTab(
    title: String,
    description: String,
    resId: Int,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = Color(0xFF222222),
            fontSize = 26.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 36.5.sp,
        )
        Text(
            text = description,
            modifier = Modifier.padding(top = 6.5.dp),
            color = Color(0xFF777777),
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 25.sp,
        )
        // The 47dp padding on every side makes the image take a 377 by 415.5dp footprint around
        // its fixed 283 by 321.5dp size.
        Image(
            painter = painterResource(resId),
            contentDescription = null,
            modifier = Modifier
                .padding(47.dp)
                .size(
                    width = 283.dp,
                    height = 321.5.dp
                )
        )
    }
}

/**
 * Last intro layout: a logo with two lines of text at the top and a button at the bottom that ends
 * the intro.
 */
@Composable
internal fun IntroTabFinal(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val navigator = LocalNavigator.currentOrThrow
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 50.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_intro_logo),
            contentDescription = null,
            modifier = Modifier
                .size(100.dp)
        )
        Text(
            text = "融学 APP",
            modifier = Modifier.padding(top = 18.5.dp),
            color = Color(0xFF222222),
            fontSize = 21.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 29.5.sp,
        )
        Text(
            text = "全新升级，即刻体验!",
            modifier = Modifier.padding(top = 6.5.dp),
            color = Color(0xFF777777),
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 25.sp,
        )
        // Takes up the remaining height so the button is pushed to the bottom of the column, above
        // its 50dp bottom padding.
        Spacer(modifier = Modifier.weight(1.0f))
        AppElevatedButton(
            text = "开启全新学习之旅",
            onClick = remember(scope, context, navigator) {
                {
                    scope.launch {
                        // The setting is written before the pop in the same coroutine, so the
                        // intro is only left after the update call has returned.
                        with(IntroSetting) { context.updateIntroSetting() }
                        // Removes this screen from the navigator stack, which reveals whatever
                        // screen is beneath it.
                        navigator.pop()
                    }
                }
            }
        )
    }
}
