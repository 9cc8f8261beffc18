package com.ixdalio.notyu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the API writes them.
 */
public class TimeUtil {

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getFullTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
