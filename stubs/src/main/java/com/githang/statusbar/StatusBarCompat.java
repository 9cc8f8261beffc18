/*
 * Stand-in for com.githang.statusbar.StatusBarCompat (published outside the served registries):
 * colours the status bar and picks dark icons on a light colour.
 */
package com.githang.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
        View decor = activity.getWindow().getDecorView();
        boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 186000;
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
