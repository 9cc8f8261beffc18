/*
 * Groups the DownloadScormInfo items of one course under its id and title, and reports whether
 * every item is finished.
 */
package com.ixdalio.notyu.entity;

import java.util.ArrayList;
import java.util.List;

public class DownloadCourseInfo{

	private String courseTitle;
	private String courseId;
	List<DownloadScormInfo> downloadScormInfoList;

	public DownloadCourseInfo(String courseTitle, String courseId) {
		this.courseTitle = courseTitle;
		this.courseId = courseId;
		downloadScormInfoList = new ArrayList<DownloadScormInfo>();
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

	public List<DownloadScormInfo> getDownloadScormInfoList() {
		return downloadScormInfoList;
	}

	public void setDownloadScormInfoList(
			List<DownloadScormInfo> downloadScormInfoList) {
		this.downloadScormInfoList = downloadScormInfoList;
	}

	@Override
	public String toString() {
		return "DownloadCourseInfo [courseTitle=" + courseTitle + ", courseId="
				+ courseId + ", downloadScormInfoList=" + downloadScormInfoList + "]";
	}
	
	/**
	 * Returns true only when the list is non-null and every item's isFinished is true. An empty
	 * list gives true and a null list gives false. An item whose flag was never set holds null,
	 * and unboxing it throws NullPointerException. Example: flags true, false give false.
	 */
	public Boolean isFinished(){
		if(downloadScormInfoList != null){
			for(DownloadScormInfo downloadScormInfo : downloadScormInfoList){
				if(!downloadScormInfo.getIsFinished()){
					return false;
				}
			}
			return true;
		}else{
			return false;
		}
	}

}
