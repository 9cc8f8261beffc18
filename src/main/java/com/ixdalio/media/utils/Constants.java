/*
 * Defines six fixed status strings as public constants, each with a short label comment beside it,
 * so other code can share them by name.
 */
package com.ixdalio.media.utils;

public class Constants {

    public static final String NOTATTEMPTED = "not attempted";  //没有开始
    public static final String INCOMPLETE = "incomplete";       //没有完成
    public static final String COMPLETED = "completed";         //完成
    public static final String BROWSED = "browsed";             //浏览
    public static final String PASSED = "passed";               //通过
    public static final String FAILED = "failed";               //失败
}
