/*
 * Serializable parameter bundle passed when playback starts: entity id, course id, user id and
 * name, SCO id and play URL, all Strings. It only stores the values given; nothing is checked or
 * derived.
 */
package com.ixdalio.notyu.entity;

import java.io.Serializable;

/**
 * 启动播放DTO
 */
public class PlayerParamDTO implements Serializable{

	private String FEntityId;

	private String FCourseId;

	/**
	 * 用户ID
	 */
	private String FUserId;

	/**
	 * 用户名
	 */
	private String FUserName;

	/**
	 * SCOID
	 */
	private String FScoId;

	/**
	 * 播放URL
	 */
	private String url;

	public String getFEntityId() {
		return FEntityId;
	}

	public void setFEntityId(String fEntityId) {
		FEntityId = fEntityId;
	}

	public String getFCourseId() {
		return FCourseId;
	}

	public void setFCourseId(String fCourseId) {
		FCourseId = fCourseId;
	}

	public String getFUserId() {
		return FUserId;
	}

	public void setFUserId(String fUserId) {
		FUserId = fUserId;
	}

	public String getFUserName() {
		return FUserName;
	}

	public void setFUserName(String fUserName) {
		FUserName = fUserName;
	}

	public String getFScoId() {
		return FScoId;
	}

	public void setFScoId(String fScoId) {
		FScoId = fScoId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Prints all six fields; string concatenation shows an unset field as the text null.
	 */
	@Override
	public String toString() {
		return "PlayerParamDTO [FEntityId=" + FEntityId + ", FCourseId="
				+ FCourseId + ", FUserId=" + FUserId + ", FUserName="
				+ FUserName + ", FScoId=" + FScoId + ", url=" + url + "]";
	}
	
}
