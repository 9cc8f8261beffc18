/*
 * Collects app-wide values: a preferences file name, service base addresses, plan status codes,
 * course status strings, payment way codes, action names and download status codes. Nothing here
 * is computed; other code reads each value directly.
 */
package com.ixdalio.planmodule.utils;

public class Constants {

    public static String SHAREDPREFERENCES_NAME = "GP_SP";

    /**
     * The address fields are static but not final, so any code may reassign them and later readers
     * see the new value.
     */
    public static String COURSE_RES_BASEURL = "http://res.example";
    public static String COURSE_PREVIEW_BASEURL = "http://res.example";
    public static String INTERFACE_BASEURL = "http://int.example/gp4-interface/api/";
    public static String ALIPAY_URL = "http://shop.example/alipayNotifyNew_url.jsp";
    public static String RONGXUE_NEWBASEURL = "https://m.example/api/";

    /**
     * Plan status codes run from 0 to 5 with no gaps.
     */
    public static final int TRAIN_STATUS_NEW = 0;//新建
    public static final int TRAIN_STATUS_UNACTIVITY = 1;//未激活
    public static final int TRAIN_STATUS_STUDING = 2;//学习中
    public static final int TRAIN_STATUS_FINISHED = 3; //已学完
    public static final int TRAIN_STATUS_UNSTART = 4;//未开始
    public static final int TRAIN_STATUS_CLOSED = 5;//计划已关闭


    /**
     * Course status strings match only by exact text; NOTATTEMPTED holds a space between its two
     * words.
     */
    public static final String BROWSED = "browsed";//课程状态，浏览状态
    public static final String INCOMPLETE = "incomplete";//课程状态，未完成状态
    public static final String NOTATTEMPTED = "not attempted";//课程状态，未参加状态
    public static final String PASSED = "passed";//课程状态，已通过
    public static final String FAILED = "failed";//课程状态，未通过
    public static final String COMPLETED = "completed";//课程状态，已完成

    /**
     * Payment way codes run from -1 to 4; -1 is the only negative one.
     */
    public static final int PLAN_PAYWAY_BY_NET = -1;//计划缴费方式，网上缴费
    public static final int PLAN_PAYWAY_BY_PALN = 0;//计划缴费方式，点击开通计划
    public static final int PLAN_PAYWAY_BY_COURSE = 1;//计划缴费方式，点击开通单门课程
    public static final int PLAN_PAYWAY_BY_ACTCARD = 2;
    public static final int PLAN_PAYWAY_BY_BANKACTCARD = 3;//银行卡充值
    public static final int PLAN_PAYWAY_BY_OFFLINE = 4;

    /**
     * Each action string equals its constant's own name.
     */
    public static final String DOWNLOAD_PROGRESS_ACTION = "DOWNLOAD_PROGRESS_ACTION";
    public static final String DOWNLOAD_FINISHED_ACTION = "DOWNLOAD_FINISHED_ACTION";

    public static final String LOGIN_ACTION = "LOGIN_ACTION";
    public static final String LOGOUT_ACTION = "LOGOUT_ACTION";
    //课程下载状态
    public static final Integer DOWNLOAD_STATUS_NOT_DOWNLOAD = 0;//未下载
    /**
     * These download status codes, 0 to 4 starting with the one above, are boxed Integer objects,
     * so compare them with equals, since == compares identity.
     */
    public static final Integer DOWNLOAD_STATUS_WAITING_DOWNLOAD = 1;//等待下载
    public static final Integer DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD = 2;//正在下载
    public static final Integer DOWNLOAD_STATUS_FINISH_DOWNLOAD = 3;//下载完成
    public static final Integer DOWNLOAD_STATUS_FAILED_DOWNLOAD = 4;//下载失败
}
