package com.ixdalio.notyu.utils;

import java.io.File;

/**
 * All start null, so check before use.
 */
public class DirUtils {
	/** GPeducation 总文件夹 */
	public static File appFileDir = null;
	/** 新手指引 文件夹*/
	public static File guideFileDir = null;
	/** 缓存文件夹 */
	public static File cacheFileDir = null;
}
