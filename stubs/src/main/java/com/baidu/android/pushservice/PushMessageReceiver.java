/*
 * Stand-in for Baidu push's receiver base (not served by any registry): the app's receiver gets
 * the bind result that PushManager sends when pushes start, and a tapped notification.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";
    public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.CLICK";

    /** The device is bound: errorCode 0 and its push ids, or another code and no ids. */
    public abstract void onBind(Context context, int errorCode, String userId, String channelId);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_BIND.equals(intent.getAction())) {
            onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"));
        } else if (ACTION_CLICK.equals(intent.getAction())) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("custom_content"));
        }
    }
}
