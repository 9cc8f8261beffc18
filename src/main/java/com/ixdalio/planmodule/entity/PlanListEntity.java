/*
 * ORMLite mapping for one learning plan in the plan_List table, covering its name, owner, status,
 * time window, assessment settings, hour and credit totals, and image URL. It holds values only.
 * Hours and credits are strings, and the numeric settings are boxed, so callers must parse the
 * strings and check for null before doing arithmetic.
 */
package com.ixdalio.planmodule.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The 40 and 50 widths on id, name and user_name go into the generated column types; SQLite does
 * not enforce string lengths, so longer values are still stored.
 */
@DatabaseTable(tableName="plan_List")
public class PlanListEntity implements Serializable{

	/**
	 * 学习计划
	 */
	private static final long serialVersionUID = -6736966567648728207L;
	
	/**
	 * id
	 */
	@DatabaseField(columnName="id",id = true, width = 40,uniqueIndex = true)
	private String id;
	/**
	 * 名称
	 */
	@DatabaseField(columnName="name",width = 50)
	private String name;
	/**
	 * 用户名
	 */
	@DatabaseField(columnName="user_name", width = 50)
	private String user_name;
	
	/**
	 * 状态 
	 */
	@DatabaseField(columnName="status")
	private Integer status;
	/**
	* 平台编号
	*/
	@DatabaseField(columnName="platform_id")
	private String platform_id;
	
	/**
	 * 付费方式 
	 */
	@DatabaseField(columnName="pay_method")
	private Integer pay_method;
	/**
	 * 开始时间
	 */
	@DatabaseField(columnName="start_at")
	private String start_at;
	/**
	 * 结束时间
	 */
	@DatabaseField(columnName="end_at")
	private String end_at;
	/**
	 * 考核值
	 */
	@DatabaseField(columnName="assess_value")
	private Double assess_value;
	/**
	 * 考核方式
	 */
	@DatabaseField(columnName="assess_way")
	private Integer assess_way;
	/**
	 * 课程总学时
	 */
	@DatabaseField(columnName="course_hours")
	private String course_hours;
	/**
	 * 已获得学时
	 */
	@DatabaseField(columnName="get_hours")
	private String get_hours;
	/**
	 * 课程学分 
	 */
	@DatabaseField(columnName="course_scores")
	private String course_scores;
	/**
	 * 已获得学分
	 */
	@DatabaseField(columnName="get_scores")
	private String get_scores;
	
	/**
	 * Has no columnName, so the column takes the field name image_url.
	 */
	@DatabaseField
	private String image_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * Boxed Integer, so it is null when the column has no value; unboxing it to int without a
	 * check throws.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getPlatform_id() {
		return platform_id;
	}

	public void setPlatform_id(String platform_id) {
		this.platform_id = platform_id;
	}

	public Integer getPay_method() {
		return pay_method;
	}

	public void setPay_method(Integer pay_method) {
		this.pay_method = pay_method;
	}

	public String getStart_at() {
		return start_at;
	}

	public void setStart_at(String start_at) {
		this.start_at = start_at;
	}

	public String getEnd_at() {
		return end_at;
	}

	public void setEnd_at(String end_at) {
		this.end_at = end_at;
	}

	/**
	 * Boxed Double, so it may be null like status, pay_method and assess_way.
	 */
	public Double getAssess_value() {
		return assess_value;
	}

	public void setAssess_value(Double assess_value) {
		this.assess_value = assess_value;
	}

	public Integer getAssess_way() {
		return assess_way;
	}

	public void setAssess_way(Integer assess_way) {
		this.assess_way = assess_way;
	}

	public String getCourse_hours() {
		return course_hours;
	}

	public void setCourse_hours(String course_hours) {
		this.course_hours = course_hours;
	}

	/**
	 * Returned as stored text; it must be parsed before being compared with getCourse_hours,
	 * because string order puts "9" after "10".
	 */
	public String getGet_hours() {
		return get_hours;
	}

	public void setGet_hours(String get_hours) {
		this.get_hours = get_hours;
	}

	public String getCourse_scores() {
		return course_scores;
	}

	public void setCourse_scores(String course_scores) {
		this.course_scores = course_scores;
	}

	/**
	 * Text like get_hours, so the same parsing applies before it is compared with
	 * getCourse_scores.
	 */
	public String getGet_scores() {
		return get_scores;
	}

	public void setGet_scores(String get_scores) {
		this.get_scores = get_scores;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

}
