/*
 * Opens the address passed in the "url" intent extra once the base activity has set up the web
 * view. Only http, https or scheme-less addresses are loaded.
 */
package com.ixdalio.rx.x5.reader

import android.net.Uri
import android.os.Bundle

 class WebViewX5Activity :BaseWebViewActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startDefinedUrl()
    }

    private fun startDefinedUrl(){
        val url = intent?.getStringExtra("url")
        if (url != null && isWebUrl(url)) {
            mWebView.loadUrl(url)
        }
    }

    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme ?: return true
        return "http".equals(scheme, ignoreCase = true) || "https".equals(scheme, ignoreCase = true)
    }
}
