/*
 * Shows the level explanation page. It sets the title text, wires the back area to close with the
 * closing animation, and loads a fixed HTML page into a WebView sized to the screen width with
 * zoom turned off; the address is passed through MApi.served before loading.
 */
package com.ixdalio.notyu.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdalio.notyu.IxdaLioAbscractActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.qx.R;

public class UserLevelShuoMing extends IxdaLioAbscractActivity implements View.OnClickListener {

    private Activity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_level_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ((TextView) findViewById(R.id.left_btn_text)).setText("等级说明");
        findViewById(R.id.left_btn_layout).setOnClickListener(this);
        WebView shuoming_wv = (WebView) findViewById(R.id.shuoming_wv);
        WebSettings ws = shuoming_wv.getSettings();

        // The wide viewport together with overview mode makes the page use its own viewport width
        // and open zoomed out to fit the screen.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(false);
        String url = MApi.served("http://levels.example/data/html/dengji.html");
        shuoming_wv.loadUrl(url);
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
