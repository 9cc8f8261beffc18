/*
 * Stand-in for ShareSDK (not served by any registry; it signs in and shares through QQ and Sina
 * Weibo apps, which this machine has not): platforms hold no account, so signing in through them
 * reports an error. Only the members the app calls.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    /** What is shared to a platform. */
    public static class ShareParams {
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Asks the platform for the user's profile: without the platform's app, this fails. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException(name + " is not available"));
                }
            }
        });
    }
}
