package com.ixdalio.qx.download;

/**
 * Progress of a {@link FileDownloader}: bytes so far, then the end (finished or stopped).
 */
public interface DownloadProgressListener {
    void onDownloadSize(long size);

    void onDownloaded();
}
