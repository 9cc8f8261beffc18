package com.ixdalio.rx.rongxueanalytics.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes the upload bundle to a file in the app's files folder.
 */
public class FileUtil {

    /** The written file, or null when it could not be written. */
    public static File write2File(Context context, String fileName, String content) {
        File dir = new File(context.getFilesDir(), "analytics");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
