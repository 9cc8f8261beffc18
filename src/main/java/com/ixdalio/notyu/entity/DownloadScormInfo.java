/*
 * Holds the download state of one part of a course: part and course ids and titles, downloaded and
 * total size, index, the play, download and local paths, and a few extra values. It has no logic;
 * DownloadCourseInfo.isFinished reads getIsFinished from each item. There are two finish markers,
 * the Boolean isFinished and the int f_is_download_finish. No constructor sets either one, and
 * setting one leaves the other unchanged.
 */
package com.ixdalio.notyu.entity;

/**
 * 下载章节实体类
 */
public class DownloadScormInfo{
	/**
	 * 分集Title
	 */
	private String scormTitle;
	/**
	 * 分集Id
	 */
	private String scormId;
	/**
	 * 分集下载大小
	 */
	private Integer downloadSize;
	/**
	 * 分集下载完成
	 */
	private Boolean isFinished;
	/**
	 * 课程Title
	 */
	private String courseTitle;
	/**
	 * 课程Id
	 */
	private String courseId;
	/**
	 * 分集总大小
	 */
	private Integer totalSize;
	/**
	 * 分集序号
	 */
	private Integer scormIndex;
	/**
	 * 分集播放地址
	 */
	private String f_playurl;
	/**
	 * 分集下载地址
	 */
	private String downloadUrl;
	/**
	 * 分集下载本地保存地址
	 */
	private String downloadLocation;
	/**
	 * 课程logo的Url地址
	 */
	private String courseLogoUrl;
	
	/**
	 * 下载完成状态
	 */
	private int f_is_download_finish;
	
	/**
	 * Set only by the full constructor or setfLaunch, otherwise null.
	 */
	private String fLaunch;
	
	private int pptCount;
	
	/**
	 * Neither constructor sets it, so it starts at 0.
	 */
	private int downNum;
	
	public int getDownNum() {
		return downNum;
	}

	public void setDownNum(int downNum) {
		this.downNum = downNum;
	}

	public int getPptCount() {
		return pptCount;
	}

	public void setPptCount(int pptCount) {
		this.pptCount = pptCount;
	}

	public String getfLaunch() {
		return fLaunch;
	}

	public void setfLaunch(String fLaunch) {
		this.fLaunch = fLaunch;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDownloadLocation() {
		return downloadLocation;
	}

	public void setDownloadLocation(String downloadLocation) {
		this.downloadLocation = downloadLocation;
	}

	/**
	 * Short form: f_playurl, courseLogoUrl, downloadUrl, downloadLocation and fLaunch stay null
	 * and pptCount stays 0. courseId comes before courseTitle, and both are Strings, so swapped
	 * arguments still compile.
	 */
	public DownloadScormInfo(
			String courseId,
			String courseTitle,
			String scormId,
			String scormTitle,
			Integer downloadSize,
			Integer totalSize,
			Integer scormIndex){
		this.courseTitle = courseTitle;
		this.courseId = courseId;
		this.scormTitle = scormTitle;
		this.scormId = scormId;
		this.downloadSize = downloadSize;
		this.totalSize = totalSize;
		this.scormIndex = scormIndex;
	}
	
	/**
	 * Full form: the first seven arguments match the short constructor, followed by play URL, logo
	 * URL, download URL, local location, fLaunch and pptCount.
	 */
	public DownloadScormInfo(
			String courseId,
			String courseTitle,
			String scormId,
			String scormTitle,
			Integer downloadSize,
			Integer totalSize,
			Integer scormIndex,
			String f_playurl,
			String courseLogoUrl,
			String downloadUrl,
			String downloadLocation,String fLaunch,int pptCount){
		this.courseTitle = courseTitle;
		this.courseId = courseId;
		this.scormTitle = scormTitle;
		this.scormId = scormId;
		this.downloadSize = downloadSize;
		this.totalSize = totalSize;
		this.scormIndex = scormIndex;
		this.f_playurl = f_playurl;
		this.courseLogoUrl = courseLogoUrl;
		this.downloadUrl = downloadUrl;
		this.downloadLocation = downloadLocation;
		this.fLaunch = fLaunch;
		this.pptCount = pptCount;
	}

	public int getF_is_download_finish() {
		return f_is_download_finish;
	}

	public void setF_is_download_finish(int f_is_download_finish) {
		this.f_is_download_finish = f_is_download_finish;
	}

	public String getCourseLogoUrl() {
		return courseLogoUrl;
	}

	public void setCourseLogoUrl(String courseLogoUrl) {
		this.courseLogoUrl = courseLogoUrl;
	}

	public String getScormTitle() {
		return scormTitle;
	}

	public void setScormTitle(String scormTitle) {
		this.scormTitle = scormTitle;
	}

	public String getScormId() {
		return scormId;
	}

	public void setScormId(String scormId) {
		this.scormId = scormId;
	}

	/**
	 * An Integer rather than an int, so it can be null if the constructor got null; unboxing it
	 * then throws NullPointerException.
	 */
	public Integer getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(Integer downloadSize) {
		this.downloadSize = downloadSize;
	}

	/**
	 * Returns null until setIsFinished is called, since no constructor sets the flag.
	 */
	public Boolean getIsFinished() {
		return isFinished;
	}

	public void setIsFinished(Boolean isFinished) {
		this.isFinished = isFinished;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	/**
	 * Also an Integer, and may be null in the same way as downloadSize.
	 */
	public Integer getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(Integer totalSize) {
		this.totalSize = totalSize;
	}

	public Integer getScormIndex() {
		return scormIndex;
	}

	public void setScormIndex(Integer scormIndex) {
		this.scormIndex = scormIndex;
	}

	public String getF_playurl() {
		return f_playurl;
	}

	public void setF_playurl(String f_playurl) {
		this.f_playurl = f_playurl;
	}
	
}
