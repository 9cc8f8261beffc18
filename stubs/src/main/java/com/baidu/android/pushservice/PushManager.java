/*
 * Stand-in for Baidu push (not served by any registry): push is a device service, so this only
 * keeps whether the app asked for pushes to run. Only the members the app calls.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static boolean working;

    public static void startWork(Context context, int loginType, String apiKey) {
        working = true;
    }

    public static void stopWork(Context context) {
        working = false;
    }

    public static void resumeWork(Context context) {
        working = true;
    }

}
