package com.jallevo.app.rx.base.image;

import android.graphics.drawable.Drawable;

/**
 * Receives the image that BaseImage.show4ImageBase loaded (or the placeholder, possibly null).
 */
public interface OnImageLoadListener {
    void loadSuccess(Drawable drawable);
}
