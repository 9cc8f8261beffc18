package com.ixdalio.tbs

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * State of one [TbsWebView]: the page it loads and what the page reports back (title, progress).
 */
class WebViewState(val url: String, val additionalHttpHeaders: Map<String, String> = emptyMap()) {
    var loadingState: LoadingState by mutableStateOf(LoadingState.Initializing)
        internal set

    var pageTitle: String? by mutableStateOf(null)
        internal set

    internal var canGoBack: Boolean by mutableStateOf(false)

    /** Whether the page is still loading: true until the page finishes. */
    fun isLoading(): Boolean = loadingState !is LoadingState.Finished
}

@Composable
fun rememberWebViewState(url: String, additionalHttpHeaders: Map<String, String> = emptyMap()): WebViewState =
    remember(url, additionalHttpHeaders) { WebViewState(url, additionalHttpHeaders) }

/** An object handed to the page's JavaScript under [name]. */
class WebJavascriptInterfaceWrapper(val name: String, val obj: Any)

/**
 * X5 chrome client that reports title and progress to the [WebViewState]; extend it for other
 * events.
 */
open class AccompanistWebChromeClient : WebChromeClient() {
    lateinit var state: WebViewState
        internal set

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        state.pageTitle = title
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (state.loadingState is LoadingState.Finished) return
        state.loadingState = LoadingState.Loading(newProgress / 100f)
    }
}

/** X5 web client that marks the start and end of each page load in the [WebViewState]. */
open class AccompanistWebViewClient : WebViewClient() {
    lateinit var state: WebViewState
        internal set

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        state.loadingState = LoadingState.Loading(0f)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        state.loadingState = LoadingState.Finished
        state.canGoBack = view?.canGoBack() == true
    }
}

/**
 * The X5 WebView (Tencent's TBS; it falls back to the system WebView while no X5 core is loaded)
 * showing [state]'s url with its extra headers. With [captureBackPresses], back goes back in the
 * page history while there is one.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
@Composable
fun TbsWebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true,
    onWebViewCreated: (WebView) -> Unit = {},
    webChromeClient: AccompanistWebChromeClient = remember { AccompanistWebChromeClient() },
    webViewClient: AccompanistWebViewClient = remember { AccompanistWebViewClient() },
    webJavascriptInterface: WebJavascriptInterfaceWrapper? = null,
) {
    var webView by remember { mutableStateOf<WebView?>(null) }

    BackHandler(captureBackPresses && state.canGoBack) {
        webView?.goBack()
    }

    webChromeClient.state = state
    webViewClient.state = state
    key(state) {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    onWebViewCreated(this)
                    setWebChromeClient(webChromeClient)
                    setWebViewClient(webViewClient)
                    webJavascriptInterface?.let { addJavascriptInterface(it.obj, it.name) }
                    loadUrl(state.url, state.additionalHttpHeaders)
                }.also { webView = it }
            },
            modifier = modifier,
            onRelease = { it.destroy() }
        )
    }
}
