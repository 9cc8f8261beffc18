package com.ixdalio.planmodule.utils;

/**
 * String checks shared by the planmodule, notyu and media packages.
 */
public class StringUtils {

    /** True for null, "" and text of white space only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** True for null and "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
