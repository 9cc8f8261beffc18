package com.ixdalio.qx.download.m3u8.entity;

/**
 * Events of an m3u8 download: start, each segment, bytes so far, the end or an error.
 */
public interface OnDownloadListener {
    void onStart();

    void onDownloading(long downloaded, int total, int index);

    void onProgress(long downloaded);

    void onSuccess();

    void onError(Throwable errorMsg);
}
