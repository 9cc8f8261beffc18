/*
 * Serializable record for one picture, carried between the picture screens in intent extras; path
 * is the source image and uploadPath its compressed copy, or the source path when compression
 * fails.
 */
package com.ixdalio.notyu.uploadpicture;

import java.io.Serializable;

public class FileInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String name;													// 文件名
	public String path;													// 文件路径
	public String uploadPath;                                           // 上传文件路径
	public String url;													// 文件上传后对应的连接
	public long id;														// 编号
	public long lastModified;
	public long size;													// 文件大小
	public boolean isSelected = false;									// 是否选中
	public boolean isFromCamera = false;								// 是否是相机拍摄
	public boolean isDeleted = false;									// 是否删除
	
}
