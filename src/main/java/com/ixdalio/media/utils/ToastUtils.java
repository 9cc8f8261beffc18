package com.ixdalio.media.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, int stringId) {
        toast(context, context.getString(stringId));
    }

    private static void toast(Context context, String makeText) {
        Toast.makeText(context, makeText, Toast.LENGTH_SHORT).show();
    }
}
