/*
 * Receives a video download's running byte count and its completion.
 */
package com.ixdalio.planmodule.download;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
	public void onDownloaded();
}
