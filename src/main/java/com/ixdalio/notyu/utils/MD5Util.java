package com.ixdalio.notyu.utils;

/**
 * MD5 of a text for passwords and signatures; the same digest as MD5.Md5.
 */
public class MD5Util {

    public static String getMD5(String text) {
        return MD5.Md5(text);
    }
}
