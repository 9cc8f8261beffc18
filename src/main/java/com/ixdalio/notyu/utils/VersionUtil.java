package com.ixdalio.notyu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's installed version.
 */
public class VersionUtil {

    private final Context context;

    public VersionUtil(Context context) {
        this.context = context;
    }

    /** "versionCode" and "curVersionName" of the installed package (empty when unknown). */
    public Map<String, String> getCurrentVersion() {
        Map<String, String> map = new HashMap<String, String>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            map.put("versionCode", String.valueOf(info.versionCode));
            map.put("curVersionName", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            map.put("versionCode", "0");
        }
        return map;
    }
}
