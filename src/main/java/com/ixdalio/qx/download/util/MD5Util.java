package com.ixdalio.qx.download.util;

import com.ixdalio.rx.network.Util;

/**
 * File names of downloads: the MD5 of the URL path.
 */
public class MD5Util {
    public static String getMD5(String text) {
        return Util.md5(text);
    }
}
