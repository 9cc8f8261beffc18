package com.ixdalio.rx.compose.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * An HTML fragment to show in [WebView].
 */
class WebViewState(val data: String)

@Composable
fun rememberWebViewStateWithHTMLData(data: String): WebViewState = remember(data) { WebViewState(data) }

/**
 * A platform WebView showing the state's HTML; it loads again when the state changes.
 */
@Composable
fun WebView(state: WebViewState, modifier: Modifier = Modifier) {
    AndroidView(
        factory = { android.webkit.WebView(it) },
        modifier = modifier,
        update = { it.loadDataWithBaseURL(null, state.data, "text/html", "utf-8", null) }
    )
}
