/*
 * Stand-in for com.leaf.library.StatusBarUtil (published outside the served registries): draws the
 * app under a transparent status bar and pads the given bar view by the status bar's height.
 */
package com.leaf.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class StatusBarUtil {

    public static void setTransparentForWindow(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** The bar view (its background gives the colour) reaches under the status bar. */
    public static void setGradientColor(Activity activity, View view) {
        setTransparentForWindow(activity);
        if (view == null || Boolean.TRUE.equals(view.getTag(R_TAG))) return;
        int height = statusBarHeight(activity);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        view.setTag(R_TAG, Boolean.TRUE);
    }

    /** Dark status bar icons, for light pages. */
    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static final int R_TAG = 0x7f5ba701;

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
