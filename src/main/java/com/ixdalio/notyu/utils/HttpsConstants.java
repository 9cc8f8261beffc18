/*
 * Header names as string constants: two custom Rx headers plus the standard cache-control name and
 * an expires key.
 */
package com.ixdalio.notyu.utils;

/**
 * 网络请求类的相关常量
 * 
 */
public class HttpsConstants {

	public static final String EXPIRES = "expires";
	
	public static final String RX_TOKEN="Rx-Token";
	public static final String RX_MESSAGE="Rx-Message";
	public static final String CACHE_CONTROL="cache-control";

}
