/*
 * Serializable record of a third-party account bound to a user: access token, type, third-party
 * ids, user and third-party names, creation time and expiry. All are Strings, stored without
 * checks.
 */
package com.ixdalio.notyu.entity;

import java.io.Serializable;

/**
 * 第三方账号信息实体类
 */
public class TabUserThirdpartyInfo implements Serializable {
	/**
	 * TYPE_SINA and TYPE_QQ are public static but not final, so any code can reassign them and
	 * every reader then sees the new value; this class never compares against them.
	 */
	public static String TYPE_SINA = "sina";
	public static String TYPE_QQ = "qq";
	
	private String FAccessToken;
	private String FThirdType;
	private String FThirdId;
	private String FCreateTime;
	private String FThirdpartyId;
	private String FUserName;
	private String FThirdName;
	/**
	 * Held as a String; this class parses no number or date from it.
	 */
	private String FExpiresIn;
	
	
	public String getFUserName() {
		return FUserName;
	}
	public void setFUserName(String fUserName) {
		FUserName = fUserName;
	}
	public String getFThirdName() {
		return FThirdName;
	}
	public void setFThirdName(String fThirdName) {
		FThirdName = fThirdName;
	}
	public String getFAccessToken() {
		return FAccessToken;
	}
	public void setFAccessToken(String fAccessToken) {
		FAccessToken = fAccessToken;
	}
	public String getFThirdType() {
		return FThirdType;
	}
	public void setFThirdType(String fThirdType) {
		FThirdType = fThirdType;
	}
	public String getFThirdId() {
		return FThirdId;
	}
	public void setFThirdId(String fThirdId) {
		FThirdId = fThirdId;
	}
	public String getFCreateTime() {
		return FCreateTime;
	}
	public void setFCreateTime(String fCreateTime) {
		FCreateTime = fCreateTime;
	}
	public String getFThirdpartyId() {
		return FThirdpartyId;
	}
	public void setFThirdpartyId(String fThirdpartyId) {
		FThirdpartyId = fThirdpartyId;
	}
	public String getFExpiresIn() {
		return FExpiresIn;
	}
	public void setFExpiresIn(String fExpiresIn) {
		FExpiresIn = fExpiresIn;
	}
	
}
