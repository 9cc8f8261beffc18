/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, not served by any registry): the calls
 * the app makes, handed on to the system photo picker.
 */
package cn.finalteam.rxgalleryfinal.utils;

import android.app.Activity;

public class PermissionCheckUtils {
    /** The system photo picker needs no storage permission, so the gallery can always be read. */
    public static boolean checkReadExternalPermission(Activity activity, String tips, int requestCode) {
        return true;
    }
}
