/*
 * Stand-in for ShareSDK (not served by any registry; it signs in and shares through QQ and Sina
 * Weibo apps, which this machine has not): platforms hold no account, so signing in through them
 * reports an error. Only the members the app calls.
 */
package cn.sharesdk.framework;

/** The account a platform signed in with; empty while there is none. */
public class PlatformDb {
    public String getToken() {
        return "";
    }

    public String getUserId() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public long getExpiresTime() {
        return 0;
    }
}
