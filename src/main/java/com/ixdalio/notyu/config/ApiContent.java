package com.ixdalio.notyu.config;

/**
 * <br>
 * <p>
 * Filename: ApiContent.java
 * <br>
 * <p>
 * Description: 
 * API常量
 */
public class ApiContent {
    /**
     * The first two are request keys. The third is an endpoint path to append to a base URL.
     */
    public static String QUERY_USER_VALUE = "query_user_value";//查询用户登录用的帐号密码
    public static String ADD_USER_LOGGER = "add_user_logger";//记录用户登录日志
    public static String INTERNETADDUSERMOBILEMESSAGE_JSON = "internetAddUserMobileMessage_json.do";//推送信息存入数据库
}
