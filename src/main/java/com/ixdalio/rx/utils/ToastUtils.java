package com.ixdalio.rx.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, int stringId) {
        toast(context, context.getString(stringId));
    }

    public static void showToast(Context context, String text) {
        toast(context, text);
    }

    private static void toast(Context context, String makeText) {
        Toast.makeText(context, makeText, Toast.LENGTH_SHORT).show();
    }
}
