/*
 * Header name constants, two of them the standard HTTP caching headers, written in lowercase.
 */
package com.ixdalio.planmodule.utils;

public class HttpsConstants {
    public static final String RX_TOKEN = "Rx-Token";
    public static final String RX_MESSAGE = "Rx-Message";
    public static final String CACHE_CONTROL = "cache-control";
    public static final String EXPIRES= "expires";

}
