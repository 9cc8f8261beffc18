/*
 * Stand-in for ShareSDK (not served by any registry; it signs in and shares through QQ and Sina
 * Weibo apps, which this machine has not): platforms hold no account, so signing in through them
 * reports an error. Only the members the app calls.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
