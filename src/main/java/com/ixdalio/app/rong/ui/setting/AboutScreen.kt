package com.ixdalio.app.rong.ui.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.rong.R
import com.ixdalio.app.rong.tool.EmptyMutableInteractionSource
import com.ixdalio.app.rong.ui.app.WebScreen
import com.ixdalio.app.rong.ui.setting.layout.AboutItem
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.kit.upgrader.Upgrader
import com.ixdalio.tool.layout.AppTopBar

/**
 * 关于
 */
class AboutScreen : Screen {
    @Composable
    override fun Content() {
        // The context, URI handler and navigator are read once per composition and captured by the
        // click lambdas below. currentOrThrow fails if this screen is shown outside a Voyager
        // Navigator.
        val context = LocalContext.current
        val uriHandler = LocalUriHandler.current
        val navigator = LocalNavigator.currentOrThrow

        // 暗门彩蛋：用于进入开发者选项
        var triggerCount by remember { mutableIntStateOf(0) } // 触发的次数
        // Both counters live in remember, so they keep their values across recompositions. They
        // reset to 0 whenever this content leaves composition.
        var clickCount by remember { mutableIntStateOf(0) } // 点击的次数

        Scaffold(
            topBar = {
                AppTopBar(
                    onBackClick = {
                        navigator.pop()
                    },
                    title = "关于融学"
                )
            },
            containerColor = Color(0xFFF8F8F8)
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Tapping the logo only increments triggerCount. The custom interaction source and
                // null indication mean the tap shows no ripple or pressed state.
                Image(
                    painter = painterResource(id = R.drawable.ic_about_logo),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 55.dp)
                        .size(width = 84.dp, height = 110.dp)
                        .clickable(
                            interactionSource = EmptyMutableInteractionSource(),
                            indication = null
                        ) {
                            // 彩蛋：用于进入开发者选项
                            triggerCount++
                        }
                )
                // The version text is a literal, so it does not follow the installed build and
                // must be edited by hand.
                Text(
                    modifier = Modifier.padding(top = 8.dp, bottom = 18.dp),
                    text = "版本号 6.0.9",
                    color = Color(0xFF999999),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 16.5.sp
                )
                // The third argument is true only when the current service environment's name is
                // exactly "Product", and false for every other environment.
                AboutItem(title = "检查新版本", onClick = {
                    // 检查新版本
                    Upgrader.check(
                        context,
                        true,
                        AppServiceInfo.currentEnv.name == "Product"
                    )
                })
                AboutItem(title = "服务协议", onClick = {
                    navigator.push(WebScreen.serviceProtocol)
                })
                AboutItem(title = "隐私政策", onClick = {
                    navigator.push(WebScreen.privacyPolicy)
                })

                // 文字
                val beianPhoneClick = LinkInteractionListener {
                    // openUri hands the address to the platform URI handler, which normally opens
                    // an external browser.
                    uriHandler.openUri("https://beian.miit.gov.cn/")
                }
                val developerClick = LinkInteractionListener {
                    // The gate needs triggerCount to be exactly 3. A fourth logo tap moves it to
                    // 4, and footer taps stop counting until the counters are reset.
                    if (triggerCount == 3) {
                        clickCount++
                        if (clickCount > 5) {
                            // Example: with triggerCount at 3, footer taps 1 through 5 raise
                            // clickCount to 5. The sixth tap makes it 6, which is greater than 5,
                            // so the counter is zeroed and DeveloperScreen is pushed. triggerCount
                            // is not reset, so another six taps will push it again.
                            clickCount = 0
                            navigator.push(DeveloperScreen())
                        }
                    }
                }
                // Each withLink span makes only its own text clickable, so the two listeners
                // respond only to taps on their respective lines.
                val annotatedString = buildAnnotatedString {
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = "URL",
                            linkInteractionListener = beianPhoneClick
                        )
                    ) {
                        append("备案号：京ICP备0000000000号-0A")
                    }
                    // The plain newline sits outside both link spans, so the two links stay on
                    // separate lines.
                    append("\n")
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = "developer",
                            linkInteractionListener = developerClick
                        )
                    ) {
                        append("© 星河示例集团")
                    }
                }
                // navigationBarsPadding keeps the footer clear of the system navigation bar. The
                // 160dp top padding pushes it well below the item rows.
                Text(
                    modifier = Modifier
                        .navigationBarsPadding()
                        .padding(top = 160.dp, bottom = 15.dp),
                    text = annotatedString,
                    style = TextStyle.Default.copy(
                        color = Color(0xFF999999),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    )
                )
            }
        }
    }
}
