/*
 * Shows a web page in a Tencent X5 WebView inside a Voyager screen, with an optional top bar, a
 * load progress bar and a full-screen overlay for custom views such as video. A remembered
 * WebJavascriptInterface, wrapped under the name "android", gets the navigator, the URI handler,
 * the shared refresh callback and a live token reader, and its appBarState decides whether the top
 * bar is drawn. A custom WebChromeClient handles camera permission requests, file choosing through
 * an activity-result launcher, and entering and leaving the full-screen view. The back handler and
 * the overlay both read the same customView state, so closing full screen comes before any
 * navigation.
 */
package com.ixdalio.app.rong.ui.app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import com.ixdalio.tbs.AccompanistWebChromeClient
import com.ixdalio.tbs.LoadingState
import com.ixdalio.tbs.TbsWebView
import com.ixdalio.tbs.WebJavascriptInterfaceWrapper
import com.ixdalio.tbs.rememberWebViewState
import com.ixdalio.tool.context.findActivity
import com.ixdalio.tool.context.findComponentActivity
import com.ixdalio.tool.context.hideStatusBar
import com.ixdalio.tool.context.showStatusBar
import com.ixdalio.tool.layout.AppTopBar
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * When showAppbar is false, the bar is hidden by the LaunchedEffect below, not by this flag
 * directly. enableBackHandle controls both system back and the top-bar back button.
 */
@Suppress("Unused")
class TbsWebScreen(
    private val url: String,
    private val title: String = "",
    private val enableBackHandle: Boolean = true,
    private val enableWebInnerBackPresses: Boolean = true,
    private val showAppbar: Boolean = true,
    private val additionalHttpHeaders: Map<String, String> = emptyMap()
) : Screen {

    companion object {
        private const val TAG = "TbsWebScreen"

        /**
         * Overwritten with the changed user agent each time a WebView is created here, so it holds
         * the value from the most recently created one.
         */
        var userAgent = ""

        /**
         * Read only once, when the interface is first remembered. A later assignment does not
         * reach an interface that already exists, and null becomes a no-op.
         */
        var onRefresh: ((Boolean) -> Unit)? = null
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    @Composable
    override fun Content() {
        Log.d(TAG, "Content: url = $url")
        Log.d(TAG, "Content: title = $title")
        Log.d(TAG, "Content: additionalHttpHeaders = $additionalHttpHeaders")

        val context = LocalContext.current
        val uriHandler = LocalUriHandler.current
        val navigator = LocalNavigator.currentOrThrow

        val webViewState = rememberWebViewState(
            url = url,
            additionalHttpHeaders = additionalHttpHeaders
        )
        // Starts as "" until the token flow emits. The getToken lambda below reads token.value
        // each time it is called, so the remembered interface still sees later tokens.
        val token = with(AppServiceInfo) { context.getToken() }.collectAsState(initial = "")

        // remember has no keys, so navigator, uriHandler and onRefresh are captured from the first
        // composition only.
        val webJavascriptInterface = remember {
            WebJavascriptInterface(
                navigator = navigator,
                uriHandler = uriHandler,
                onRefresh = onRefresh ?: {},
                getToken = {
                    token.value
                }
            )
        }

        val showAppbar = webJavascriptInterface.appBarState.collectAsState()

        // Runs once when the screen enters composition. Hiding is done by sending a HideAppbar
        // action through the same call entry the page uses, so appBarState stays the single source
        // for the bar.
        LaunchedEffect(Unit) {
            if (!this@TbsWebScreen.showAppbar) {
                val hideActionData = ComponentAction(ResultDialogActionType.HideAppbar)
                val hideActionDataString = Json.encodeToString(hideActionData)
                webJavascriptInterface.call(hideActionDataString)
            }
        }

        val webJavascriptInterfaceWrapper = remember {
            WebJavascriptInterfaceWrapper("android", webJavascriptInterface)
        }

        // Holds the page's pending file callback from onShowFileChooser until the launcher result
        // arrives. It is cleared after each delivery so that a callback is never answered twice.
        val uploadMessage = remember {
            mutableStateOf<ValueCallback<Array<Uri>>?>(null)
        }
        val launcher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // A cancelled or failed pick still answers the page with null, so the page's file
            // input is not left waiting.
            if (it.resultCode != Activity.RESULT_OK) {
                uploadMessage.value?.onReceiveValue(null)
                uploadMessage.value = null
            }

            if (it.resultCode == Activity.RESULT_OK) {
                val result = WebChromeClient.FileChooserParams.parseResult(it.resultCode, it.data)
                uploadMessage.value?.onReceiveValue(result)
                uploadMessage.value = null
            }

        }

        val customView = remember { mutableStateOf<View?>(null) }
        val customViewCallback = remember { mutableStateOf<IX5WebChromeClient.CustomViewCallback?>(null) }
        val webChromeClient = remember {
            object : AccompanistWebChromeClient() {

                /**
                 * Only VIDEO_CAPTURE maps to an app permission (camera). Every other resource
                 * becomes an empty-named entry that the filter drops. For example, [VIDEO_CAPTURE,
                 * AUDIO_CAPTURE] asks only for the camera, and on success it grants both
                 * resources. [AUDIO_CAPTURE] alone leaves the list empty and is granted at once.
                 */
                override fun onPermissionRequest(request: PermissionRequest?) {
                    // A null request or null resource list returns without granting or denying.
                    val resources = request?.resources ?: return
                    val permissions = resources.map {
                        Log.d(TAG, "onPermissionRequest: resources = $it")
                        if (it == "android.webkit.resource.VIDEO_CAPTURE") {
                            // 视频
                            Permission(
                                name = "android.permission.CAMERA",
                                "相机：用于课程学习中的人脸核验"
                            )
                        } else {
                            Permission(name = "", description = "")
                        }
                    }.filter { it.name.isNotEmpty() }

                    if (permissions.isEmpty()) {
                        // 没有权限申请，直接 grant
                        request.grant(resources)
                        return
                    }

                    val activity = context.findComponentActivity()
                    // The denied branch only logs, so the web request gets no answer in that case.
                    Permissions.checkPermissions(activity, permissions.toMutableList(), {
                        Log.d(TAG, "Content: checkPermissions onDenied")
                    }, {
                        Log.d(TAG, "Content: checkPermissions onGranted")
                        request.grant(request.resources)
                    })
                }

                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    // The callback is stored before launching. If createIntent gives null, nothing
                    // is launched, but true is still returned, which tells the engine the app owns
                    // this chooser.
                    uploadMessage.value = filePathCallback
                    val intent = fileChooserParams?.createIntent()
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        launcher.launch(intent)
                    }
                    return true
                }

                /**
                 * Orientation and status bar are changed before the duplicate check. A second show
                 * while one view is already up still forces landscape, but the new view is
                 * dismissed at once through its own callback, and the first view stays.
                 */
                override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
                    super.onShowCustomView(view, callback)
                    val activity = context.findActivity()
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    context.hideStatusBar()
                    if (customView.value != null) {
                        callback?.onCustomViewHidden()
                        return
                    }
                    customView.value = view
                    customViewCallback.value = callback
                }

                /**
                 * Restores orientation and status bar only when a view is showing. Clearing
                 * customView removes the overlay before the stored callback tells the engine the
                 * view is gone.
                 */
                override fun onHideCustomView() {
                    super.onHideCustomView()
                    if (customView.value != null) {
                        val activity = context.findActivity()
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        context.showStatusBar()
                        customView.value = null
                        customViewCallback.value?.onCustomViewHidden()
                    }
                }
            }
        }

        // The order matters: leaving full screen takes priority, then a disabled back handle
        // swallows the press, and only then does navigation happen.
        BackHandler(enabled = true) {
            if (customView.value != null) {
                webChromeClient.onHideCustomView()
                return@BackHandler
            }

            if (!enableBackHandle) {
                return@BackHandler
            }

            // At the root with nothing to pop, back leaves the app instead of popping.
            if (navigator.items.size == 1 && !navigator.canPop) {
                AppActivityManager.exitApp()
            } else {
                navigator.pop()
            }
        }

        Scaffold(
            topBar = {
                if (showAppbar.value) {
                    // Uses the constructor title first, then the page title, then "" when the page
                    // has none yet.
                    val title = title.ifEmpty { webViewState.pageTitle ?: "" }
                    // With back handling disabled, AppTopBar gets null instead of a pop action.
                    val navClick: (() -> Unit)? = if (enableBackHandle) {
                        { navigator.pop() }
                    } else {
                        null
                    }

                    AppTopBar(
                        onBackClick = navClick,
                        title = title
                    )
                }
            },
        ) {
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(it)
            ) {
                // The fixed prefix is prepended to the engine's default user agent, and the result
                // is copied into the companion userAgent.
                TbsWebView(
                    webViewState,
                    Modifier.fillMaxSize(),
                    enableWebInnerBackPresses,
                    onWebViewCreated = { webView ->
                        val settings = webView.settings
                        val ua = settings.userAgentString
                        val newUA = "RongXue/6.0.9 (com.ixdalio.qx; Build/6009) " + ua
                        settings.userAgentString = newUA
                        userAgent = newUA
                    },
                    webChromeClient = webChromeClient,
                    webJavascriptInterface = webJavascriptInterfaceWrapper
                )

                // Shown only while loading. Initializing maps to 0 and Finished to 1, and Loading
                // passes its own progress through.
                if (webViewState.isLoading()) {
                    LinearProgressIndicator(
                        progress = {
                            val loadingState: LoadingState = webViewState.loadingState

                            when (loadingState) {
                                is LoadingState.Initializing -> 0F
                                is LoadingState.Loading -> loadingState.progress
                                LoadingState.Finished -> 1F
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                // Drawn last in the Box, so it covers the WebView. The factory runs when the
                // AndroidView is first composed, and the whole block leaves composition when
                // customView becomes null.
                if (customView.value != null) {
                    AndroidView(
                        factory = {
                            customView.value!!
                        }
                    )
                }

            }

        }
    }

}
