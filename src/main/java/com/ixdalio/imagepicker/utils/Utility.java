package com.ixdalio.imagepicker.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Small UI helpers of the picture picker.
 */
public class Utility {

    public static void showToast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
