package com.ixdalio.tool.layout

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.ixdalio.tbs.LoadingState

/**
 * State of one [WebView]: the page it loads and what the page reports back (title, progress).
 */
class WebViewState(val url: String, val additionalHttpHeaders: Map<String, String> = emptyMap()) {
    var loadingState: LoadingState by mutableStateOf(LoadingState.Initializing)
        internal set

    /** Whether the page is still loading: true until the page finishes. */
    val isLoading: Boolean
        get() = loadingState !is LoadingState.Finished

    var pageTitle: String? by mutableStateOf(null)
        internal set

    internal var canGoBack: Boolean by mutableStateOf(false)
}

@Composable
fun rememberWebViewState(url: String, additionalHttpHeaders: Map<String, String> = emptyMap()): WebViewState =
    remember(url, additionalHttpHeaders) { WebViewState(url, additionalHttpHeaders) }

/** An object handed to the page's JavaScript under [name]. */
class WebJavascriptInterfaceWrapper(val name: String, val obj: Any)

/**
 * Chrome client that reports title and progress to the [WebViewState]; extend it for other events.
 */
open class AccompanistWebChromeClient : WebChromeClient() {
    lateinit var state: WebViewState
        internal set

    override fun onReceivedTitle(view: android.webkit.WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        state.pageTitle = title
    }

    override fun onProgressChanged(view: android.webkit.WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (state.loadingState is LoadingState.Finished) return
        state.loadingState = LoadingState.Loading(newProgress / 100f)
    }
}

/** Web client that marks the start and end of each page load in the [WebViewState]. */
open class AccompanistWebViewClient : WebViewClient() {
    lateinit var state: WebViewState
        internal set

    override fun onPageStarted(view: android.webkit.WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        state.loadingState = LoadingState.Loading(0f)
    }

    override fun onPageFinished(view: android.webkit.WebView, url: String?) {
        super.onPageFinished(view, url)
        state.loadingState = LoadingState.Finished
        state.canGoBack = view.canGoBack()
    }

    override fun doUpdateVisitedHistory(view: android.webkit.WebView, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        state.canGoBack = view.canGoBack()
    }
}

/**
 * An Android WebView showing [state]'s url with its extra headers. With [captureBackPresses], back
 * goes back in the page history while there is one. [interfaces] is handed to the page's
 * JavaScript.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true,
    onCreated: (android.webkit.WebView) -> Unit = {},
    chromeClient: AccompanistWebChromeClient = remember { AccompanistWebChromeClient() },
    client: AccompanistWebViewClient = remember { AccompanistWebViewClient() },
    interfaces: WebJavascriptInterfaceWrapper? = null,
) {
    var webView by remember { mutableStateOf<android.webkit.WebView?>(null) }

    BackHandler(captureBackPresses && state.canGoBack) {
        webView?.goBack()
    }

    chromeClient.state = state
    client.state = state
    key(state) {
        AndroidView(
            factory = { context ->
                android.webkit.WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    onCreated(this)
                    webChromeClient = chromeClient
                    webViewClient = client
                    interfaces?.let { addJavascriptInterface(it.obj, it.name) }
                    loadUrl(state.url, state.additionalHttpHeaders)
                }.also { webView = it }
            },
            modifier = modifier,
            onRelease = { it.destroy() }
        )
    }
}
