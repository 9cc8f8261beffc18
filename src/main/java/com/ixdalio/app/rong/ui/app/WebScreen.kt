/*
 * Shows a web page inside a navigable screen and bridges it to the app. Content builds a
 * remembered JavaScript bridge, a Chrome client and a file-chooser launcher, then hands them to a
 * WebView inside a Scaffold whose top bar follows the bridge's app-bar state. The Chrome client
 * shares the custom-view states with the back handler and the overlay at the bottom, so fullscreen
 * video, back presses and orientation stay in step. Camera permission requests and file uploads
 * leave the page, go through system prompts, and return through stored callbacks.
 */
package com.ixdalio.app.rong.ui.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.viewinterop.AndroidView
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.rong.tool.AppActivityManager
import com.ixdalio.app.rong.tool.WebJavascriptInterface
import com.ixdalio.app.service.AppServiceInfo
import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.app.service.home.model.ComponentAction
import com.ixdalio.kit.permissions.Permission
import com.ixdalio.kit.permissions.Permissions
import com.ixdalio.tool.context.findActivity
import com.ixdalio.tool.context.findComponentActivity
import com.ixdalio.tool.context.hideStatusBar
import com.ixdalio.tool.context.showStatusBar
import com.ixdalio.tool.layout.AccompanistWebChromeClient
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tbs.LoadingState
import com.ixdalio.tool.layout.WebJavascriptInterfaceWrapper
import com.ixdalio.tool.layout.WebView
import com.ixdalio.tool.layout.rememberWebViewState
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class WebScreen(
    private val url: String,
    private val title: String = "",
    private val enableBackHandle: Boolean = true,
    private val enableWebInnerBackPresses: Boolean = true,
    private val showAppbar: Boolean = true,
    private val additionalHttpHeaders: Map<String, String> = emptyMap()

) : Screen {

    companion object {

        private const val TAG = "WebScreen"

        /**
         * 刷新回调
         */
        var onRefresh: ((Boolean) -> Unit)? = null

        /**
         * Overwritten each time a WebView is created, so it holds the agent of the most recently
         * created one, and stays empty until the first WebView is created.
         */
        var userAgent: String = ""

        /**
         * Built once, when the companion is first touched, so the URL uses whatever environment is
         * current at that moment. The replace call strips every "/api" substring from the base URL
         * before the path is appended.
         */
        val serviceProtocol: WebScreen = WebScreen(
            "${AppServiceInfo.currentEnv.config.baseUrl.replace("/api", "")}s/upl",
            "服务协议"
        )

        val privacyPolicy: WebScreen = WebScreen(
            "${AppServiceInfo.currentEnv.config.baseUrl.replace("/api", "")}s/upy",
            "隐私政策"
        )
    }

    @Composable
    override fun Content() {

        // Runs on every recomposition, not just once per screen.
        Log.d(TAG, "Content: url = $url")
        Log.d(TAG, "Content: title = $title")
        Log.d(TAG, "Content: additionalHttpHeaders = $additionalHttpHeaders")

        val context = LocalContext.current
        val uriHandler = LocalUriHandler.current
        val navigator = LocalNavigator.currentOrThrow
        val webViewState = rememberWebViewState(url, additionalHttpHeaders)

        // Starts as an empty string until the token flow emits. The bridge reads token.value
        // lazily through getToken, so it always sees the latest token even though the bridge
        // itself is remembered.
        val token = with(AppServiceInfo) { context.getToken() }.collectAsState(initial = "")
        // Falls back to a callback that ignores its argument when no global refresh callback is
        // set at composition time.
        val refresh = onRefresh ?: remember { { _: Boolean -> } }

        // Remembered without keys, so the bridge keeps the navigator, URI handler and refresh
        // callback from the first composition.
        val service = remember {
            WebJavascriptInterface(
                navigator = navigator,
                uriHandler = uriHandler,
                onRefresh = refresh,
                getToken = { token.value },
            )
        }

        val appbarState = service.appBarState.collectAsState()

        // Runs once per entry into composition. It sends the same JSON action a page could send,
        // so the bridge's appBarState hides the top bar without a separate code path.
        LaunchedEffect(Unit) {
            if (!showAppbar) {
                val data = ComponentAction(ResultDialogActionType.HideAppbar)
                val format = Json.encodeToString(data)
                service.call(format)
            }
        }

        // Exposes the bridge to page scripts under the name android.
        val javascriptInterface = remember { WebJavascriptInterfaceWrapper("android", service) }

        //上传文件回调
        val fileUploadCallbackState =
            remember { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }
        // Every result answers the pending upload callback exactly once and then clears it. A
        // cancel or failure passes null, and success passes the URIs parsed from the returned
        // intent.
        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = { result ->
                if (result.resultCode != Activity.RESULT_OK) {
                    fileUploadCallbackState.value?.onReceiveValue(null)
                    fileUploadCallbackState.value = null
                }
                if (result.resultCode == Activity.RESULT_OK) {
                    val uris = WebChromeClient.FileChooserParams.parseResult(
                        result.resultCode,
                        result.data
                    )
                    fileUploadCallbackState.value?.onReceiveValue(uris)
                    fileUploadCallbackState.value = null
                }
            }
        )

        val customView = remember { mutableStateOf<View?>(null) }
        val customViewCallback = remember { mutableStateOf<WebChromeClient.CustomViewCallback?>(null) }

        //处理扩展的 Chrome 事件
        val chromeClient = remember {
            object : AccompanistWebChromeClient() {

                override fun onPermissionRequest(request: PermissionRequest?) {

                    if (request == null) {
                        return
                    }

                    // A null resource list returns without granting or denying.
                    val resources = request.resources ?: return

                    // Only video capture maps to a real permission, the camera; every other
                    // resource becomes a blank placeholder that the filter drops.
                    val validPermissions = resources.map {
                        Log.d(TAG, "onPermissionRequest: resources = ${it}")
                        if (it == PermissionRequest.RESOURCE_VIDEO_CAPTURE) {
                            Permission(Manifest.permission.CAMERA, "相机：用于课程学习中的人脸核验")
                        } else {
                            Permission("", "")
                        }
                    }.filter {
                        it.name.isNotEmpty()
                    }

                    // A request naming only unsupported resources is denied outright.
                    if (validPermissions.isEmpty()) {
                        request.deny()
                        return
                    }

                    // Only the video resource is granted. A request for video plus audio capture,
                    // once the camera is allowed, is granted video alone.
                    val grantableResources = resources.filter {
                        it == PermissionRequest.RESOURCE_VIDEO_CAPTURE
                    }.toTypedArray()

                    // 请求权限
                    Permissions.checkPermissions(
                        activity = context.findComponentActivity(),
                        permissions = validPermissions.toMutableList(),
                        onDenied = {
                            Log.d(TAG, "Content: checkPermissions onDenied")
                            request.deny()
                        },
                        onGranted = {
                            Log.d(TAG, "Content: checkPermissions onGranted")
                            request.grant(grantableResources)
                        }
                    )
                }

                override fun onShowFileChooser(
                    webView: android.webkit.WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: WebChromeClient.FileChooserParams?,
                ): Boolean {

                    // Stored before launching, so the launcher's result can reach this callback.
                    fileUploadCallbackState.value = filePathCallback
                    fileChooserParams?.createIntent()?.also { intent ->
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        launcher.launch(intent)
                    }
                    // Returning true tells the WebView that the app is handling the chooser.
                    return true
                }

                override fun onShowCustomView(

                    view: View?,
                    callback: CustomViewCallback?,
                ) {
                    // Landscape and a hidden status bar are applied before the duplicate check
                    // below, so they are set again even when a second view is refused.
                    super.onShowCustomView(view, callback)
                    // 设置横屏
                    context.findActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    // 隐藏状态栏，其他的一些隐藏 UI 可自行处理
                    context.hideStatusBar()
                    // 保存 view
                    if (customView.value != null) {
                        // When a view is already showing, the new one is refused at once by
                        // telling its callback it was hidden, and the first view is kept.
                        callback?.onCustomViewHidden()
                        return
                    }
                    customView.value = view
                    customViewCallback.value = callback
                }

                override fun onHideCustomView() {
                    super.onHideCustomView()
                    // With no fullscreen view, nothing is restored, which avoids resetting
                    // orientation and the status bar when nothing was changed.
                    if (customView.value == null) return
                    // 恢复原来方向
                    context.findActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    // 显示状态栏
                    context.showStatusBar()
                    // 移除 view
                    customView.value = null
                    // 通知 H5 视频已经退出全屏
                    customViewCallback.value?.onCustomViewHidden()
                }
            }
        }

        // Leaving fullscreen video takes priority. When enableBackHandle is false, the back press
        // is consumed here and nothing else happens.
        BackHandler {
            if (customView.value != null) {
                chromeClient.onHideCustomView()
                return@BackHandler
            }
            if (enableBackHandle) {
                // This is the only screen in the stack, so back closes the app instead of popping.
                if (navigator.items.size == 1 && !navigator.canPop) {
                    //是否退出APP
                    AppActivityManager.exitApp()
                } else {
                    navigator.pop()
                }
            }
        }

        Scaffold(
            topBar = {
                if (appbarState.value == true) {
                    // An explicit title wins; otherwise the page's own title is used, or an empty
                    // string before one is known.
                    val title = title.takeIf { it.isNotEmpty() } ?: webViewState.pageTitle.orEmpty()
                    AppTopBar(
                        onBackClick = if (enableBackHandle) {
                            { navigator.pop() }
                        } else {
                            // A null click handler is passed when back handling is disabled.
                            null
                        },
                        title = title,
                    )
                }
            }
        ) { innerPadding ->
            Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
                // The user agent is changed in onCreated, before the first load, so requests from
                // the page carry the prefixed agent string.
                WebView(
                    state = webViewState,
                    modifier = Modifier
                        .fillMaxSize(),
                    captureBackPresses = enableWebInnerBackPresses,
                    onCreated = {
                        val agent = "RongXue/6.0.9 (com.ixdalio.qx; Build/6009) ${it.settings.userAgentString}"
                        it.settings.userAgentString = agent
                        userAgent = agent
                    },
                    chromeClient = chromeClient,
                    interfaces = javascriptInterface
                )

                // The bar appears only while a load is running.
                if (webViewState.isLoading) {
                    LinearProgressIndicator(
                        progress = {
                            when (val s = webViewState.loadingState) {
                                is LoadingState.Loading -> s.progress
                                // Finished reports full progress and Initializing reports none.
                                LoadingState.Finished -> 1f
                                LoadingState.Initializing -> 0f
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                // This is placed last in the Box, so the fullscreen view draws over the WebView.
                // It leaves composition when onHideCustomView clears the state.
                if (customView.value != null) {
                    AndroidView(factory = { customView.value!! })
                }
            }
        }
    }
}
