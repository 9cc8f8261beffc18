package com.ixdalio.rx.utils;

import android.widget.ImageView;

import com.jallevo.app.rx.base.image.BaseImage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/** Image helpers of the older screens: show an image by URL, open a picked image for upload. */
public class ImageUtil {

    public static void setImage(String url, ImageView imageView) {
        BaseImage.showImage(url, imageView);
    }

    public static void setImage(String url, ImageView imageView, int errorImg) {
        BaseImage.showImage(imageView, url, errorImg);
    }

    /** The picked image's bytes; null when the file is gone. */
    public static InputStream getImageStream(String path) {
        try {
            return new FileInputStream(path);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
