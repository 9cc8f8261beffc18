/*
 * Holds two shared static directories that stay null until other code assigns them.
 */
package com.ixdalio.planmodule.utils;

import java.io.File;

public class DirUtils {
    /**
     * 文件的根目录地址
     */
    public static File appFileDir;

    /**
     * 缓存的根目录地址
     */
    public static File cacheFileDir;

}
