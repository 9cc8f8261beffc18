package com.ixdalio.planmodule.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files: deleting folders, reading assets, the picture folder and the free space of the storage.
 */
public class FileUtil {

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /** The text of an asset file (UTF-8), or null when it is missing. */
    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** The folder for picked and taken pictures, made if missing. */
    public static String getPicPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "picture");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Total size in bytes of the storage that holds the app's files. */
    public static long getSDTotalSize() {
        StatFs sf = new StatFs(storage().getPath());
        return sf.getBlockCountLong() * sf.getBlockSizeLong();
    }

    /** Free size in bytes of the storage that holds the app's files. */
    public static long getSDAvailableSize() {
        StatFs sf = new StatFs(storage().getPath());
        return sf.getAvailableBlocksLong() * sf.getBlockSizeLong();
    }

    private static File storage() {
        return DirUtils.appFileDir != null && DirUtils.appFileDir.exists()
                ? DirUtils.appFileDir : Environment.getExternalStorageDirectory();
    }
}
