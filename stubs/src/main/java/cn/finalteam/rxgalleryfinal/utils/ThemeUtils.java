/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, not served by any registry): the calls
 * the app makes, handed on to the system photo picker.
 */
package cn.finalteam.rxgalleryfinal.utils;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtils {
    /** The theme's string for attr, else the string defaultRes. */
    public static String resolveString(Context context, int attr, int defaultRes) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.string != null) return value.string.toString();
        return context.getString(defaultRes);
    }
}
