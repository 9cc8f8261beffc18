/*
 * Serializable record that links a user to a level. It holds the ids and names of the user and the
 * level, the creator, the creation time, status, order, time stamp and FValue, plus page and rows
 * strings. Values go in and out only through paired setters and getters, with no checks.
 */
package com.ixdalio.notyu.entity;

import java.io.Serializable;

/**
 * 用户登录实体类
 */
public class TabSysLevelUser implements Serializable{
	
	/**
	 * 主键
	 */
	private String FId;
	/**
	 * 身份标识
	 */
	private String FLevel;
	/**
	 * 身份名称
	 */
	private String FLevelName;
	/**
	 * 用户ID
	 */
	private String FUserId;
	/**
	 * 用户帐号
	 */
	private String FUserName;
	/**
	 * 真实姓名
	 */
	private String FRealName;
	/**
	 * 创建时间
	 */
	private String FCreateTime;
	/**
	 * 创建人ID
	 */
	private String FCreateId;
	/**
	 * 创建人
	 */
	private String FCreateName;
	/**
	 * 状态
	 */
	private String FStatus;
	/**
	 * 排序码
	 */
	private Integer FOrder;
	/**
	 * 时间戳
	 */
	private String FTimeStamp;
	/**
	 * FValue
	 */
	private Integer FValue;

	/**
	 * Kept as a String rather than a number; the class does no parsing, so any conversion is up to
	 * callers.
	 */
	private String page; //page
	
	private String rows; //rows
	
	/**
	 * Each setter stores its value as given, null included.
	 */
	public void setFId(String FId){
		this.FId = FId;
	}
	public String getFId(){
		return this.FId;
	}
    
	public void setFLevel(String FLevel){
		this.FLevel = FLevel;
	}
	public String getFLevel(){
		return this.FLevel;
	}
    
	public void setFLevelName(String FLevelName){
		this.FLevelName = FLevelName;
	}
	public String getFLevelName(){
		return this.FLevelName;
	}
    
	public void setFUserId(String FUserId){
		this.FUserId = FUserId;
	}
	public String getFUserId(){
		return this.FUserId;
	}
    
	public void setFUserName(String FUserName){
		this.FUserName = FUserName;
	}
	public String getFUserName(){
		return this.FUserName;
	}
    
	public void setFRealName(String FRealName){
		this.FRealName = FRealName;
	}
	public String getFRealName(){
		return this.FRealName;
	}
    
	public void setFCreateTime(String FCreateTime){
		this.FCreateTime = FCreateTime;
	}
	public String getFCreateTime(){
		return this.FCreateTime;
	}
    
	public void setFCreateId(String FCreateId){
		this.FCreateId = FCreateId;
	}
	public String getFCreateId(){
		return this.FCreateId;
	}
    
	public void setFCreateName(String FCreateName){
		this.FCreateName = FCreateName;
	}
	public String getFCreateName(){
		return this.FCreateName;
	}
    
	public void setFStatus(String FStatus){
		this.FStatus = FStatus;
	}
	public String getFStatus(){
		return this.FStatus;
	}
    
	/**
	 * FOrder and FValue are Integer objects, so they are null until set, and unboxing them then
	 * throws NullPointerException.
	 */
	public void setFOrder(Integer FOrder){
		this.FOrder = FOrder;
	}
	public Integer getFOrder(){
		return this.FOrder;
	}
    
	/**
	 * Like FCreateTime, the time stamp is a plain String; no format is checked.
	 */
	public void setFTimeStamp(String FTimeStamp){
		this.FTimeStamp = FTimeStamp;
	}
	public String getFTimeStamp(){
		return this.FTimeStamp;
	}
	
	public Integer getFValue() {
		return FValue;
	}
	public void setFValue(Integer fValue) {
		FValue = fValue;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getRows() {
		return rows;
	}
	public void setRows(String rows) {
		this.rows = rows;
	}
	

}
