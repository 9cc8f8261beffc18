package com.ixdalio.tbs

/** The web engines the settings offer, with the name shown for each. */
enum class WebViewType(val label: String) {
    WebView("系统WebView"),
    TbsWebView("腾讯X5"),
}
