/*
 * Holds app-wide constants: a shared-preferences name, server base addresses, broadcast action
 * names, download and training status codes, payment-way codes, interface paths and course
 * completion status strings.
 */
package com.ixdalio.notyu.utils;

public class Constants {

	/**
	 * These String fields are not final, so any code can reassign them at runtime.
	 */
	public static String SHAREDPREFERENCES_NAME = "GP_SP";
	
	public static String COURSE_RES_BASEURL = "http://res.training.example";
	public static String COURSE_PREVIEW_BASEURL = "http://res.training.example";
	
	public static String INTERFACE_BASEURL = "http://int.training.example/gp4-interface/api/";
	
	public static String ALIPAY_URL = "http://shop.training.example/alipayNotifyNew_url.jsp";
	
	public static String RONGXUE_NEWBASEURL = "https://m.training.example/api/";
	
	/**
	 * Intent action strings; each value is the same as its own field name.
	 */
	public static final String LOGIN_ACTION = "LOGIN_ACTION";
	public static final String LOGOUT_ACTION = "LOGOUT_ACTION";
	
	public static final String DOWNLOAD_PROGRESS_ACTION = "DOWNLOAD_PROGRESS_ACTION";
	public static final String DOWNLOAD_FINISHED_ACTION = "DOWNLOAD_FINISHED_ACTION";
	
	
	/**
	 * Boxed Integer rather than int: compare them with equals or against an int, since == between
	 * two Integer objects tests identity.
	 */
	public static final Integer DOWNLOAD_STATUS_NOT_DOWNLOAD = 0;
	public static final Integer DOWNLOAD_STATUS_WAITING_DOWNLOAD = 1;
	public static final Integer DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD = 2;
	public static final Integer DOWNLOAD_STATUS_FINISH_DOWNLOAD = 3;
	public static final Integer DOWNLOAD_STATUS_FAILED_DOWNLOAD = 4;

	/** 课程未开始 **/
	public static final int TRAIN_STATUS_UNSTART = 4;

	/** 课程未激活 **/
	public static final int TRAIN_STATUS_UNACTIVITY = 1;

	/** 新课程，已购买但没开课 **/
	public static final int TRAIN_STATUS_NEW = 0;

	/** 正在学习 **/
	public static final int TRAIN_STATUS_STUDING = 2;
	
	/** 完成学习 **/
	public static final int TRAIN_STATUS_FINISHED = 3;
	
	/** 结训 **/
	public static final int TRAIN_STATUS_CLOSED = 5;
	
	
	
	
	/************** 订单支付方式 *****************/
	
	public static final int PLAN_PAYWAY_BY_PALN = 0;
	
	/**
	 * The payment-way codes run 0 to 4 in steps of one, each a distinct value.
	 */
	public static final int PLAN_PAYWAY_BY_COURSE = 1;
	
	public static final int PLAN_PAYWAY_BY_ACTCARD = 2;
	
	public static final int PLAN_PAYWAY_BY_BANKACTCARD = 3;
	
	public static final int PLAN_PAYWAY_BY_OFFLINE = 4;
	
	
	
	/**
	 * Negative, so it cannot clash with the 0–4 payment-way codes above.
	 */
	public static final int PLAN_PAYWAY_BY_NET = -1;
	
	
	
    public static final String GETRECENTLEARINGCOURSELIST = "hrtinterface/getRecentLearingCourseList";//	最近在学	
	
	public static final String READMESSAGE = "hrtinterface/readMessage";//	消息已读
	
	
	/************** 课程模块 *****************/
	/** 完成 */
	public static final String COMPLETED = "completed";
	/** 未完成 */
	public static final String INCOMPLETE = "incomplete";
	/** 已浏览 */
	public static final String BROWSED = "browsed";
	/** 尚未尝试 */
	public static final String NOTATTEMPTED = "not attempted";
	/** 通过 */
	public static final String PASSED = "passed";
	/** 未通过 */
	public static final String FAILED = "failed";
	
	
	/************** 订单积分兑换接口 *****************/ 
	
	public static final String CREATEFREEPLANCOURSEORDER = "hrtinterface/createFreePlanCourseOrder";//	积分兑换接口-生成订单
	
	public static final String GETORDERLIST = "hrtinterface/getOrderList";//	订单列表
}
