/*
 * Shows one of two agreement pages in a WebView, chosen by the ProcotolType extra, with the page
 * title set on the back button's text. How the page is cached depends on the network state when
 * the screen opens: online, it clears the cache and loads fresh, and offline it reads only from
 * the cache.
 */
package com.ixdalio.notyu.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ixdalio.notyu.IxdaLioAbscractActivity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.qx.R;

public class ProcotolActivity extends IxdaLioAbscractActivity implements View.OnClickListener {

    private Activity         activity        = null;
    private String           url             = "";
    private String           title           = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Button left_btn = (Button) findViewById(R.id.left_btn);
        left_btn.setVisibility(View.VISIBLE);
        findViewById(R.id.left_btn_layout).setOnClickListener(this);
        TextView left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
        // Without the extra, the registration agreement is shown.
        int ProcotolType = getIntent().getIntExtra("ProcotolType", AppConfig.USER_REGISTER_PROCOTOL);
        switch (ProcotolType) {
        case AppConfig.USER_BIND_PROCOTOL:
            url = MApi.served("http://docs.example/data/html/transformation.html");
            title = this.getString(R.string.procotol_change);
            break;
        case AppConfig.USER_REGISTER_PROCOTOL:
            url = MApi.served("http://docs.example/data/html/service.html");
            title = this.getString(R.string.procotol_register);
            break;

        // An unmatched type keeps the empty url and title, so the WebView is asked to load an
        // empty address.
        default:
            break;
        }
        left_btn_tv.setText(title);

        WebView webView = (WebView) findViewById(R.id.Procotol_webview);
        webView.setVisibility(View.VISIBLE);
        webView.setOnClickListener(this);

        // The cache is cleared only when online, so a page cached on an earlier visit stays
        // available offline.
        if (NetUtil.isNetworkAvalibleService(activity)) {
            webView.clearCache(true);
        }
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setSupportZoom(false);
        ws.setTextSize(WebSettings.TextSize.NORMAL);
        // The network is checked again here; offline, LOAD_CACHE_ONLY can show only a page cached
        // on an earlier visit, and with none cached, nothing loads.
        if (NetUtil.isNetworkAvalibleService(activity)) {
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            ws.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        webView.loadUrl(url);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_procotol_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_btn_layout:
            this.finish();
            ActivityTool.setAcitiityAnimation(activity, 1);
            break;

        default:
            break;
        }
    }
}
