package com.ixdalio.imagepicker.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels, taken once from an activity (initScreen); until then the system's
 * display metrics.
 */
public class ScreenUtils {

    private static int screenW;
    private static int screenH;

    public static void initScreen(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
    }

    public static int getScreenW() {
        return screenW > 0 ? screenW : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH() {
        return screenH > 0 ? screenH : Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
