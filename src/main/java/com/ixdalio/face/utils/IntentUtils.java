package com.ixdalio.face.utils;

import android.graphics.Bitmap;

/**
 * Holds the face picture taken by the liveness screen until the caller of BaiduFace has received
 * it; release() frees it.
 */
public class IntentUtils {
    private static final IntentUtils instance = new IntentUtils();

    private Bitmap bitmap;

    private IntentUtils() {
    }

    public static IntentUtils getInstance() {
        return instance;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        release();
        this.bitmap = bitmap;
    }

    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
