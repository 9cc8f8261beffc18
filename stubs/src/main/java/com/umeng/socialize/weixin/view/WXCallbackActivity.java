/*
 * Stand-in for Umeng's share SDK (not served): the WeChat callback screen, which closes at once
 * since no WeChat request went out through this SDK.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
