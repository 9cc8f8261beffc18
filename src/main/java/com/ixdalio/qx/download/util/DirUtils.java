package com.ixdalio.qx.download.util;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded files go: the app's external files "download" folder, or its internal one.
 */
public class DirUtils {
    public static File dowloadFileDir;

    public static void init(Context context) {
        File base = context.getExternalFilesDir(null);
        dowloadFileDir = new File(base != null ? base : context.getFilesDir(), "download");
        dowloadFileDir.mkdirs();
    }
}
