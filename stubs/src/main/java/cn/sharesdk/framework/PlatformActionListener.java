/*
 * Stand-in for ShareSDK (not served by any registry; it signs in and shares through QQ and Sina
 * Weibo apps, which this machine has not): platforms hold no account, so signing in through them
 * reports an error. Only the members the app calls.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
