/*
 * Wraps Toast.makeText so callers pass a context and either a string resource id or text. The
 * showToast and showToastMust forms all end in a short toast through toast(), while
 * showNotificationMust shows a long one.
 */
package com.ixdalio.media.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, int stringId) {
        toast(context, context.getString(stringId));
    }

    public static void showToast(Context context, String text) {
        toast(context, text);
    }

    /**
     * Behaves the same as showToast(String), since both call toast().
     */
    public static void showToastMust(Context context, String text) {
        toast(context, text);
    }

    public static void showToastMust(Context context, int stringId) {
        showToastMust(context, context.getString(stringId));
    }

    /** A longer-lasting toast for notices. */
    public static void showNotificationMust(Context context, int stringId) {
        // Uses LENGTH_LONG, unlike the other methods, which all go through toast() with
        // LENGTH_SHORT.
        Toast.makeText(context, context.getString(stringId), Toast.LENGTH_LONG).show();
    }

    private static void toast(Context context, String makeText) {
        Toast.makeText(context, makeText, Toast.LENGTH_SHORT).show();
    }
}
