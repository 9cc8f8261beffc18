package com.ixdalio.notyu.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.base.NotyuActivity;

/**
 * The help pages of the app, served by the API's server.
 */
public class HelpActivity extends NotyuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(MApi.baseUrl() + "v1/data/html/help.html");
    }
}
