package com.ixdalio.rx.utils;

/**
 * The older screens' name for the old HTTP layer: planmodule's HttpUtil, whose Context calls hand
 * the listener the answer's status, message and data.
 */
public class HttpUtil extends com.ixdalio.planmodule.utils.HttpUtil {
}
