/*
 * Receives a downloader's progress sizes and its completion notice.
 */
package com.ixdalio.notyu.mine.download;

public interface DownloadProgressListener {

	/**
	 * 没下载完整一个文件则调用该方法,返回当前下载的文档大小
	 * 
	 * @param size
	 */
	public void onDownloadSize(int size);

	public void onDownloaded();

}
