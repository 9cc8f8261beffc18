// Stand-in for Baidu's face SDK (not served): com.baidu.idl.face.platform.FaceSDKManager. The SDK is
// a licensed engine and is not rebuilt. Its licence check stays in force: no licence can be verified
// here, so initialize always reports failure (on the main thread) and the SDK stays uninitialised.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    /** The error reported when the licence cannot be verified. */
    public static final int ERROR_LICENSE = -1;

    private static final FaceSDKManager instance = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();
    private boolean initialized;

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return instance;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }

    /** Whether initialize succeeded. */
    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        initialized = false;
        new Handler(Looper.getMainLooper()).post(() ->
                callback.initFailure(ERROR_LICENSE, "license " + licenseId + " (" + licenseFileName + ") could not be verified"));
    }
}
