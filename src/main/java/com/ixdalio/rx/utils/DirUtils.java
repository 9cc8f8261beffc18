/*
 * Global directories; nothing here assigns them, and UpdateUtils downloads into appFileDir.
 */
package com.ixdalio.rx.utils;

import java.io.File;

public class DirUtils {
    public static File appFileDir;
    public static File cacheDir;
}
