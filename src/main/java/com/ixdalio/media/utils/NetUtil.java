/*
 * Answers connectivity questions through the system ConnectivityManager: whether any network is
 * connected, whether the active one is connected, whether mobile data is connected, and whether
 * the active network is Wi-Fi. Each method fetches the service from the given context and keeps no
 * state. Only isNetworkAvalible tells the user, with a toast, when nothing is connected.
 */
package com.ixdalio.media.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdalio.media.R;

public class NetUtil {
    /**
     * 判断是否有网络
     */
    public static boolean isNetworkAvalible(Context context) {
        // Stays false unless at least one reported network is CONNECTED; the loop never resets it,
        // so one match is enough.
        boolean isOk = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            isOk = false;
        } else {
            NetworkInfo[] net_info = connectivityManager.getAllNetworkInfo();
            if (net_info != null) {
                for (NetworkInfo aNet_info : net_info) {
                    if (aNet_info.getState() == NetworkInfo.State.CONNECTED) {
                        isOk = true;
                    }
                }
            }
        }
        // The toast is a side effect of a failed check, so callers should not show their own
        // offline message.
        if (!isOk) {
            ToastUtils.showToast(context, R.string.net_inavalible);
        }
        return isOk;
    }

    /** Whether a network is connected, without telling the user (for code that runs unseen). */
    public static boolean isNetworkAvalibleService(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network counts here, unlike the scan of all networks above; a missing
        // service or no active network gives false.
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean IsMobileNetConnect(Context context) {
        boolean IsCooleeMeUsing = false;
        // A missing service or a device without mobile data can leave cm or mobNetInfo null; the
        // resulting exception is caught and false is returned.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            @SuppressWarnings("deprecation")
            NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (NetworkInfo.State.CONNECTED == mobNetInfo.getState())
                IsCooleeMeUsing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return IsCooleeMeUsing;
    }

    //判断当前网络是否是wifi
    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only the active network's type is checked, so any other active type, or no active
        // network at all, gives false.
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
}
