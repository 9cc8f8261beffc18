/*
 * Numbers the log types 0 to 8 with no gaps, one per app area such as portal, training detail,
 * exam, course playback, download and payment.
 */
package com.ixdalio.planmodule.utils;

public class LogConstants {
    public static final int LOG_TYPE_CHANNEL = 0;//门户
    public static final int LOG_TYPE_BBS = 1;
    public static final int LOG_TYPE_TRAIN_DETAIL = 2;//培训详情
    public static final int LOG_TYPE_TRAIN_COURSE_DETAIL = 3;//课程详情
    public static final int LOG_TYPE_EXAM = 4;//考试
    public static final int LOG_TYPE_TRAIN_COURSE_PLAY = 5;//课程播放
    public static final int LOG_TYPE_DOWNLOAD = 6;//下载
    public static final int LOG_TYPE_MINI_COURSE = 7;//微课
    public static final int LOG_TYPE_PAY = 8;//支付
}
