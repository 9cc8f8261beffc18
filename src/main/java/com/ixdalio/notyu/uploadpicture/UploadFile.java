/*
 * Pairs a file path with its upload state. The path constructor starts at UNUPLOAD; the
 * no-argument one leaves the state null until setUploadStatus is called.
 */
package com.ixdalio.notyu.uploadpicture;

public class UploadFile {

	private String path;
	private UploadStatus uploadStatus; // 上传状态

	public UploadFile() {
	}

	public UploadFile(String path) {
		this.path = path;
		uploadStatus = UploadStatus.UNUPLOAD; // 默认为未上传
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public UploadStatus getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(UploadStatus uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public enum UploadStatus {
		UNUPLOAD, // 未上传
		UPLOADFAILED, // 上传失败
		UPLOADSUCCESS// 上传成功
	}
}
