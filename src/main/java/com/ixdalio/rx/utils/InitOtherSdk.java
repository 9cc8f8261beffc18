package com.ixdalio.rx.utils;

import android.content.Context;

import com.ixdalio.face.BaiduFace;
import com.ixdalio.mediakit.MediaKit;
import com.ixdalio.rx.RxApplication;
import com.ixdalio.rx.x5.X5;
import com.ixdalio.scankit.ScanKit;

/**
 * 初始化第三方 SDK
 */
public class InitOtherSdk {

    /**
     * 初始化 X5
     *
     * @param context 初始化 X5
     */
    public static void initX5(Context context) {
        X5.INSTANCE.initX5(context);
    }

    /**
     * 初始化 百度 Face Api
     */
    public static void initBaiduFace(Context context) {
        // 加载证书
        BaiduFace.initLicense(context);
        ScanKit.setShowScanLog(true);
        MediaKit.config(RxApplication.rxApplication);
    }
}
