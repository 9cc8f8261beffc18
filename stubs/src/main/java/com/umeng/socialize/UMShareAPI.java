/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves: the calls the app
 * makes, with no share or third-party sign-in service behind them.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** No share or sign-in screen was opened, so no result is for this SDK. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** No sign-in service stands behind this SDK, so a third-party sign-in fails at once. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 0, new IllegalStateException(platform + " sign-in is not available"));
    }

    public void release() {
    }
}
