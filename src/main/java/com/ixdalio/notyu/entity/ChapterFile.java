/*
 * Holds one chapter of a course: course and chapter ids and names, several URL strings, a video
 * file name, a list of smaller file names, and the two ints fsort and pptCount. It has no logic;
 * values come in through the full constructor or the setters and go out through the getters.
 */
package com.ixdalio.notyu.entity;

import java.util.List;

public class ChapterFile {
	private String courseId;
	private String courseName;
	private String chapterId;
	private String chapterName;
	private String videoFile;
	/**
	 * Stored and returned by reference, so a change made through the caller's list or the getter's
	 * result shows in this object.
	 */
	private List<String> smallFileList;
	private String courseUrl;
	private String courseLogoUrl;
	private String f_playurl;
	private int fsort;
	private String fLaunch;
	private int pptCount;
	

	/**
	 * Leaves every String and the list null and both ints 0.
	 */
	public ChapterFile(){}
	
	
	
	
	/**
	 * Arguments come in this order, not the field order: course id, course name, logo URL, course
	 * URL, f_playurl, chapter id, chapter name, fsort, video file, small-file list, fLaunch,
	 * pptCount. Most of them are Strings, so swapping two still compiles but stores them in the
	 * wrong fields.
	 */
	public ChapterFile(String courseId, String courseName, String courseLogoUrl,
			String courseUrl, String f_playurl, String chapterId, String chapterName,
			int fsort,String videoFile, List<String> smallFileList,String fLaunchString,int pptCount) {
		super();
		this.chapterId = chapterId;
		this.videoFile = videoFile;
		this.courseName = courseName;
		this.smallFileList = smallFileList;
		this.courseLogoUrl = courseLogoUrl;
		this.courseUrl = courseUrl;
		this.chapterName = chapterName;
		this.courseId = courseId;
		this.f_playurl = f_playurl;
		this.fsort = fsort;
		this.fLaunch = fLaunchString;
		this.pptCount = pptCount;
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



	public int getFsort() {
		return fsort;
	}

	public void setFsort(int fsort) {
		this.fsort = fsort;
	}

	public String getCourseLogoUrl() {
		return courseLogoUrl;
	}

	public void setCourseLogoUrl(String courseLogoUrl) {
		this.courseLogoUrl = courseLogoUrl;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getVideoFile() {
		return videoFile;
	}

	public void setVideoFile(String videoFile) {
		this.videoFile = videoFile;
	}

	public List<String> getSmallFileList() {
		return smallFileList;
	}

	public void setSmallFileList(List<String> smallFileList) {
		this.smallFileList = smallFileList;
	}

	public String getCourseUrl() {
		return courseUrl;
	}

	public void setCourseUrl(String courseUrl) {
		this.courseUrl = courseUrl;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getF_playurl() {
		return f_playurl;
	}

	public void setF_playurl(String f_playurl) {
		this.f_playurl = f_playurl;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	
}
