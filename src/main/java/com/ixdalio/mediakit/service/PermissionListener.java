package com.ixdalio.mediakit.service;

/**
 * Answer to FloatActivity.request: whether the app may draw over other apps.
 */
public interface PermissionListener {
    void onSuccess();

    void onFail();
}
