/*
 * Stand-in for Baidu push (not served by any registry): push is a device service, so this keeps
 * whether the app asked for pushes to run and, when they start, binds the device: it hands the
 * app's PushMessageReceiver the device's push ids (made once per install). Only the members the
 * app calls.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static boolean working;

    public static void startWork(Context context, int loginType, String apiKey) {
        working = true;
        SharedPreferences ids = context.getSharedPreferences("baidu_push_ids", Context.MODE_PRIVATE);
        if (!ids.contains("user_id")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            ids.edit().putString("user_id", id.substring(0, 16)).putString("channel_id", id.substring(16)).apply();
        }
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_BIND).setPackage(context.getPackageName())
                .putExtra("error_code", 0).putExtra("user_id", ids.getString("user_id", ""))
                .putExtra("channel_id", ids.getString("channel_id", "")));
    }

    public static void stopWork(Context context) {
        working = false;
    }

    public static void resumeWork(Context context) {
        working = true;
    }

}
