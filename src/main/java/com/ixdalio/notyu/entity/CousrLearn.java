/*
 * Serializable holder for a course id and two int counts, progress and finishedCount. It stores
 * them as given and derives nothing; both counts start at 0.
 */
package com.ixdalio.notyu.entity;

import java.io.Serializable;

/**
 * 课程学习实体类
 */
public class CousrLearn implements Serializable{
	
	/**
	 * 课程Id
	 */
	private String FCourseId;
	/**
	 * 已学量
	 */
	private int progress;

	/**
	 * 完成量
	 */
	private int finishedCount;
	

	public String getFCourseId() {
		return FCourseId;
	}

	public void setFCourseId(String fCourseId) {
		FCourseId = fCourseId;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getFinishedCount() {
		return finishedCount;
	}

	public void setFinishedCount(int finishedCount) {
		this.finishedCount = finishedCount;
	}
	
	

}
