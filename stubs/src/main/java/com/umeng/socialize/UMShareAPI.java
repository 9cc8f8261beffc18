/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves: the calls the app
 * makes, with no share or third-party sign-in service behind them.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** No share or sign-in screen was opened, so no result is for this SDK. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
