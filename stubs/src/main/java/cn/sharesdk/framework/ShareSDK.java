/*
 * Stand-in for ShareSDK (not served by any registry; it signs in and shares through QQ and Sina
 * Weibo apps, which this machine has not): platforms hold no account, so signing in through them
 * reports an error. Only the members the app calls.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = QQ.NAME.equals(name) ? new QQ() : SinaWeibo.NAME.equals(name) ? new SinaWeibo() : new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
