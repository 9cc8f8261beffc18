package com.ixdalio.rx.utils;

/** File name helpers of the document downloads. */
public class FileUtil {

    /** The suffix of the file a URL names, dot included (".pdf"); "" when it has none. */
    public static String subfix(String url) {
        String name = url.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
