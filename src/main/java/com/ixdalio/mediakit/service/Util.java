package com.ixdalio.mediakit.service;

import android.content.Context;
import android.provider.Settings;

public class Util {

    private Util() {
    }

    /**
     * Whether the app may show float windows over other apps (SYSTEM_ALERT_WINDOW).
     */
    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
