/*
 * Renders an about page in Jetpack Compose and lets the user share the app through the Umeng share
 * board. AboutScreen reports a page start and a page end to MobclickAgent and RXAnalyties as the
 * hosting lifecycle resumes and pauses. It lays out a scrollable column with the app identity, a
 * share row, a QR image and legal links, and sends clicks on the share row to shareApp. shareApp
 * opens a board of five targets; picking one builds a web card, shares it, and reports a
 * successful share through ApiApp.addShare.
 */
package com.ixdalio.rx.compose.setting

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.ixdalio.qx.R
import com.ixdalio.rx.activity.ProtocolActivity
import com.ixdalio.rx.compose.layout.RXTopBar
import com.ixdalio.rx.compose.theme.AppGreen
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.media.utils.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

@Composable
fun AboutScreen(onNavigationClick: () -> Unit) {
    // The context is captured once and reused by the analytics observer, the share row and both
    // protocol links.
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // titlt is the page name given to both analytics sinks, so each start and end pair is reported
    // under the same key.
    val titlt = "关于页面"
    val uriHandler = LocalUriHandler.current

    // Keyed on lifecycleOwner: if the owner changes, onDispose removes the old observer before a
    // new one is attached, so a replaced owner stops reporting.
    DisposableEffect(lifecycleOwner) {
        // Only resume and pause are reported, so each return from the background opens a new page
        // span that the next pause closes.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    MobclickAgent.onPageStart(titlt)
                    RXAnalyties.onResume(context, "AboutScreen", titlt)
                }

                Lifecycle.Event.ON_PAUSE -> {
                    MobclickAgent.onPageEnd(titlt)
                    RXAnalyties.onPuase(context, "AboutScreen", titlt)
                }

                else -> {
                }
            }
        }
        // An AndroidX lifecycle replays the events up to its current state to a new observer, so
        // the first ON_RESUME arrives without waiting for a later resume.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer when the screen leaves composition stops any further reports for
        // this page.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // The Scaffold's innerPadding keeps the content below the top bar, and verticalScroll lets the
    // tall column, with its 80 dp gaps around the QR image, scroll on short screens.
    Scaffold(
        topBar = { RXTopBar(text = "关于", onNavigationClick = onNavigationClick) },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Clip comes before background, so the AppGreen fill is painted only inside the 8 dp
            // rounded corners behind the launcher foreground.
            Image(
                painter = painterResource(id = R.mipmap.ic_launcher_foreground),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 20.dp, bottom = 10.dp)
                    .size(80.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(AppGreen)
            )
            Text(
                text = "融学", fontSize = 18.sp, color = Color(0xFF262626)
            )
            Text(
                text = "版本号：5.3.13",
                modifier = Modifier.padding(top = 5.dp),
                fontSize = 12.sp,
                color = Color(0xFF666666)
            )
            // The whole row is the click target. Precondition: LocalContext must be an Activity,
            // because shareApp needs one for the share board.
            ListItem(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .clickable { shareApp(context as Activity) },
                headlineContent = {
                    Text(text = "分享给好友", fontSize = 14.sp, color = Color(0xFF2A2E36))
                },
                trailingContent = {
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowRight,
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                }
            )
            Divider(color = Color(0xFFE1E1E1))
            // The QR image sits between 80 dp gaps, which separate it from the share row above and
            // the legal links below.
            Image(
                painter = painterResource(id = R.drawable.erweima),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 80.dp)
                    .size(150.dp)
            )
            Text(
                text = "扫描二维码，您的朋友也可下载融学客户端",
                modifier = Modifier.padding(top = 5.dp, bottom = 80.dp),
                fontSize = 12.sp,
                color = Color(0xFF666666)
            )
            // The two protocol buttons open ProtocolActivity pages with the same context, and the
            // tinted bar between them is plain text.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                TextButton(onClick = { ProtocolActivity.openServiceProtocol(context) }) {
                    Text(text = "服务条款", fontSize = 13.sp, color = Color(0xFF2A2E36))
                }
                Text(text = "｜", fontSize = 13.sp, color = Color(0x9903CCA9))
                TextButton(onClick = { ProtocolActivity.openPrivateProtocol(context) }) {
                    Text(text = "隐私政策", fontSize = 13.sp, color = Color(0xFF2A2E36))
                }
            }
            Text(
                text = "© 2024 Example Company",
                fontSize = 12.sp,
                color = Color(0xFF888888),
                modifier = Modifier.padding(bottom = 8.dp)
            )
            // LocalUriHandler passes the address to the system, which normally opens it in an
            // external browser.
            TextButton(onClick = {
                uriHandler.openUri("https://beian.miit.gov.cn/")
            }) {
                Text(text = "ICP备00000000号", fontSize = 12.sp, color = Color(0xFF888888))
            }
        }
    }
}

fun shareApp(activity: Activity) {
    // The board ShareAction only lets the user choose among these five platforms; it carries no
    // media.
    val share = ShareAction(activity).setDisplayList(
        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
        SHARE_MEDIA.QZONE
    )
    // This runs when a target is tapped. A null platform is skipped by let, and each tap builds a
    // fresh card and ShareAction, so nothing carries over between picks.
    share.setShareboardclickCallback { _, share_media ->
        share_media?.let {
            val umWeb = UMWeb("http://share.example")
            umWeb.description = "工作用电脑,学习用手机"
            umWeb.title = "融学"
            val image = UMImage(activity, R.drawable.ic_app_share)
            // The thumbnail comes from a drawable resource loaded against the activity.
            umWeb.setThumb(image)
            // A second ShareAction sends the web card to the chosen platform, separate from the
            // board action.
            val shareAction = ShareAction(activity).setPlatform(share_media).withMedia(umWeb)
            shareAction.setCallback(object : UMShareListener {
                // onStart and onCancel do nothing, so a cancelled share shows no toast and reports
                // nothing.
                override fun onStart(shareMedia: SHARE_MEDIA) {

                }

                // On success a toast is shown, and the share is reported with type "course" and
                // the platform name. The report's listener bodies are empty, so its outcome
                // changes nothing on screen.
                override fun onResult(shareMedia: SHARE_MEDIA) {
                    ToastUtils.showToast(activity, "分享成功")
                    ApiApp.addShare("", "course", shareMedia.toString(), object : Network.OnResponseBaseListener {
                        override fun onSuccess() {

                        }

                        override fun onError(message: String) {

                        }

                        override fun onFailure(status: Int, message: String) {

                        }
                    })
                }

                // A null throwable or a null message falls through to the generic failure toast.
                override fun onError(shareMedia: SHARE_MEDIA, throwable: Throwable?) {
                    // error code 2008 means the target app is not installed
                    if (throwable != null && throwable.message?.contains("2008") == true) {
                        ToastUtils.showToast(activity, "分享失败,未安装应用")
                    } else {
                        ToastUtils.showToast(activity, "分享失败")
                    }
                }

                override fun onCancel(shareMedia: SHARE_MEDIA) {

                }

            })
            shareAction.share()
        }
    }
    // open only shows the board. The share happens later in the click callback, so shareApp
    // returns before any platform is chosen.
    share.open()
}
