package com.ixdalio.notyu.uploadpicture.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Pictures from the device's media store.
 */
public class BitmapUtils {

    /** The small thumbnail of the picture with this media store id (null when there is none). */
    public static Bitmap getThumbnail(Activity activity, long imageId) {
        return MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), imageId,
                MediaStore.Images.Thumbnails.MINI_KIND, null);
    }
}
