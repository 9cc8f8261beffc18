/*
 * Holds user-facing Chinese text as static final strings, namely labels, tips, network error
 * messages and exam labels, plus a few short tokens that read as values rather than display text.
 * Entries containing %1$s or %2$s are java.util.Formatter templates; String.format fills the
 * numbered slots from its arguments in order, so
 * String.format(STRING_train_detail_selecting_labal, 3) puts 3 where %1$s stands.
 */
package com.ixdalio.notyu.config;

/**
 * <br>
 * <p>
 * Filename: AppStringConfig.java
 * <br>
 * <p>
 * Description: 
 * 应用程序提示文字
 */
public class AppStringConfig {
    
    /** 编辑操作按钮 字符...*/
    public final static String STRING_main_edit_lable = "编辑";
    /**
     * Counterpart of the edit label above; its text equals REQUEST_FINISH, yet the two are
     * separate constants and change independently.
     */
    public final static String STRING_main_edit_ok_lable = "完成";

    /** 已经选择了%1$s门课 */
    public final static String STRING_train_detail_selecting_labal = "已经选择了%1$s门课";
    /** 确定选课... */
    public final static String STRING_traindetailfragment_confirm_select_lable = "确定选课";
    /** 我要参加... */
    public final static String STRING_traindetailfragment_join_lable = "我要参加";
    /** ** 满足条件的培训计划没有对应的课程... */
    public final static String STRING_no_selected_tips = "暂无课程,请激活计划并添加课程";
    public final static String STUDY_PLAN = "培训任务";
    public final static String STUDY_PLAN_ADD = "添加";
    /** 已无未选课程... */
    public final static String STRING_no_unselected_tips = "已无未选课程";
    public final static String STRING_add_course_pass_select_tips = "订单已生成，请尽快支付.";
    public final static String STRING_order_is_null = "请选择课程.";
    public final static String STRING_create_order_failed_tips = "创建订单失败,订单已存在.";
    //课程已经到期
    public final static String STRING_expired = "expired";

    public final static String STRING_mydown_downloading_lable = "下载中";
    public final static String STRING_mydown_downloaded_lable = "已下载";

//    network
    public final static String REQUEST_NO_NET = "没有可用网络";
    /**
     * Network messages are fixed strings with no placeholders, so they can be shown as they are
     * without formatting.
     */
    public final static String REQUEST_TIMEOUT = "网络超时,稍后重试";
    public final static String REQUEST_DATA_NOT_USE3G = "没有开启3G/4G下载";
    public final static String REQUEST_DATA_NULL = "网络返回空";
    public final static String REQUEST_DATA_PRASE_WRONG = "数据解析失败";
    public final static String REQUEST_DATA_ISLATEST = "已经是最新数据";
    public final static String REQUEST_FAILURE = "请求失败,稍后重试";

    public final static String REQUEST_FINISH = "完成";
    public final static String REQUEST_WAIT_FOR_DOWNLOAD = "待下载";


    public final static String STRING_login_info="登录信息无效,请重新登录.";
    /**
     * These three tokens and STRING_expired are short lowercase words rather than display text, so
     * code matching against them with equals must use the same spelling and case.
     */
    public final static String STRING_can_exam="yes";

    public final static String STRING_not_exam="no";

    public final static String STRING_continue_exam="continue";





    //    考试
    //考试分数
    public final static String STRING_exam_score_lable = "%1$s分";
    //考试单选题标签
    public final static String STRING_exam_single_selection_num_lable = "[单选题]";

    //考生单选题分数
    public final static String STRING_exam_single_selection_score_lable = "%1$s分";

    //考试多选题分数
    public final static String STRING_exam_multi_selection_score_lable = "%1$s分";

    //考试填空题分数
    public final static String STRING_exam_fills_score_lable = "%1$s分";

    //考试问答题分数
    public final static String STRING_exam_content_score_lable = "%1$s分";

    //考试判断题分数
    public final static String STRING_exam_judge_score_lable = "%1$s分";

    /**
     * Answer labels for true/false questions carry their own A and B prefixes, so no option letter
     * needs adding.
     */
    public final static String STRING_judge_right_lable = "A、正确";

    public final static String STRING_judge_wrong_lable = "B、错误";

    /**
     * Two numbered slots: %1$s takes the first argument and %2$s the second, so String.format(x,
     * total, free) fills total capacity, then free space.
     */
    public final static String STRING_download_size_lable = "总容量:%1$s/可用空间:%2$s";

    public final static String NO_DOWNLOAD_TIPS = "您还没有下载课程";

    public final static String STRING_no_exam_tips = "暂无考试信息";

    /**
     * %1$s takes the file count, for example String.format(APP_CHANNEL_DOWNLOAD_COUNT_LABLE, 5)
     * for five files.
     */
    public final static String APP_CHANNEL_DOWNLOAD_COUNT_LABLE = "共%1$s个文件";
    public final static String APP_CHANNEL_BBS_NULL = "话题为空";
    public final static String APP_CHANNEL_COURSE_NULL = "微课为空";
    //下拉刷新
    public final static String STRING_h_pull_label = "下拉刷新";

    //释放刷新
    public final static String STRING_e_pull_label= "释放刷新";

    //释放加载更多
    public final static String STRING_e_release_label= "释放以加载更多";
    //上拉加载更多
    public final static String STRING_h_release_label= "上拉加载更多";
    //没有更多数据
    public final static String STRING_no_data_label= "没有更多数据";

    public final static String STRING_popup_card_num_null_tips= "卡号不能为空";

    public final static String STRING_popup_activation_null_tips= "激活码不能为空";

    //已经是最后一个..
    public final static String STRING_the_last_tips= "已经是最后一题.";


    public final static String STRING_mainactivity_menu_myorder= "我的订单";
    public final static String STRING_mainactivity_menu_loadmanager= "下载管理";


}
