package com.ixdalio.media.vlc.util;

import android.os.Build;

/**
 * Checks of the platform version.
 */
public class AndroidUtil {

    /** True on Android 4.0 (Ice Cream Sandwich) and later. */
    public static boolean isICSOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
