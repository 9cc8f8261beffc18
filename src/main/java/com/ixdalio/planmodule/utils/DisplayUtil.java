package com.ixdalio.planmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen and conversions between dp and pixels.
 */
public class DisplayUtil {

    /** Width in pixels of the screens the hand-drawn sizes (calc) were made for. */
    private static final float DESIGN_WIDTH = 720f;

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A size given for a 720 px wide screen, scaled to this screen's width. */
    public static int calc(int designPx) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.round(designPx * Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the window's visible area, i.e. the screen less the status bar. */
    public static int getDecorViewHeight(Context context) {
        if (context instanceof Activity) {
            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            if (frame.height() > 0) {
                return frame.height();
            }
        }
        return getScreenHeight(context);
    }

    /** True on tablets (large or bigger screen layouts). */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
