/*
 * ORMLite mapping for one exam row in the exam table, holding the exam's timing, pass mark,
 * status, remaining retests and score behind plain accessors. Start and end times are kept as
 * strings, so any parsing or comparison is left to callers.
 */
package com.ixdalio.planmodule.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName="exam")
public class Exam implements Serializable{

	/**
	 * 考试
	 */
	private static final long serialVersionUID = -9048335942215159889L;
	
	/**
	 * The primary key is assigned by the caller, not generated, and is indexed as unique, so two
	 * Exam objects with the same id map to the same row.
	 */
	@DatabaseField(id = true, uniqueIndex = true)
	private String id;
	
	@DatabaseField
	private String name;
	
	@DatabaseField
	private String plan_id;
	
	@DatabaseField
	private String result;
	
	/**
	 * Like pass_scores and retest_remains, a primitive int, so it reads 0 in a new object until it
	 * is set.
	 */
	@DatabaseField
	private int duration;
	
	@DatabaseField
	private int pass_scores;
	
	@DatabaseField
	private String open_till;
	
	/**
	 * Stored as text with no format check, as is open_till.
	 */
	@DatabaseField
	private String begin_at;
	
	@DatabaseField
	private String status;

	@DatabaseField
	private String user_exam_id;
	
	@DatabaseField
	private String plan_exam_id;
	
	@DatabaseField
	private int retest_remains;
	
	@DatabaseField
	private String user_name;
	
	/**
	 * Boxed, so an exam without a score can hold null.
	 */
	@DatabaseField
	private Double score;
	
	
	/**
	 * May return null; unboxing the result straight into a double would then throw a
	 * NullPointerException.
	 */
	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}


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

	public String getPlan_id() {
		return plan_id;
	}

	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPass_scores() {
		return pass_scores;
	}

	public void setPass_scores(int pass_scores) {
		this.pass_scores = pass_scores;
	}

	public String getOpen_till() {
		return open_till;
	}

	public void setOpen_till(String open_till) {
		this.open_till = open_till;
	}

	public String getBegin_at() {
		return begin_at;
	}

	public void setBegin_at(String begin_at) {
		this.begin_at = begin_at;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUser_exam_id() {
		return user_exam_id;
	}

	public void setUser_exam_id(String user_exam_id) {
		this.user_exam_id = user_exam_id;
	}

	public String getPlan_exam_id() {
		return plan_exam_id;
	}

	public void setPlan_exam_id(String plan_exam_id) {
		this.plan_exam_id = plan_exam_id;
	}

	public int getRetest_remains() {
		return retest_remains;
	}

	public void setRetest_remains(int retest_remains) {
		this.retest_remains = retest_remains;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
