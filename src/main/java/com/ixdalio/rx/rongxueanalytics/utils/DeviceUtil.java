package com.ixdalio.rx.rongxueanalytics.utils;

import android.os.Build;

/**
 * The phone's model, brand, CPU and system version for the device record.
 */
public class DeviceUtil {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneCpuInfo() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.HARDWARE;
    }

    public static String getPhoneBuildVersion() {
        return Build.VERSION.RELEASE;
    }
}
