/*
 * Holds app-wide constants that callers read directly as static fields: server base addresses and
 * path prefixes, local folder names, page sizes, intent keys, integer request, result and
 * navigation codes, share texts and links, praise and report type strings, and grid attachment
 * sizes. Nothing is computed here. Fields declared without final, such as the EXTRA_ keys and the
 * result codes, can be reassigned by any code at runtime, and every later reader then sees the new
 * value.
 */
package com.ixdalio.notyu.config;

/**
 * <br>
 * <p>
 * Filename: AppConfig.java
 * <br>
 * <p>
 * Description: 
 * 关于app 全局配置文件
 */
public class AppConfig {

    /**
     * Prefixes end with a slash while the base URLs carry none, so joining a base and a prefix
     * needs a separator between them.
     */
    public static final String BASE_PASSPORT_PREFIX = "internet/";//基准passport 接口前缀


    public static final String BASE_API_URL = "http://service.learning.example";
    /**
     * 基准url
     */
    public static final String BASE_PASSPORT_URL = "http://auth.learning.example";

    /**
     * 图片基准url
     */
    public final static String BASE_PIC_URL = "http://res.learning.example";

    //基准公用接口的前缀 "api/"
    public final static String BASE_PREFIX_COMMEN = "api/";


    //默认课程图片
    public final static String BASE_DEFAULT_PIC_URL = "/cover/1416902860324331322af-2042-4e6b-ab5c-6fddee37214e.jpg";



    /**
     * 性别定义
     */
    public final static int GENDER_MALE = 0;  //男
    public final static int GENDER_FEMALE = 1;//女

    /**
     *  堆栈拓展文件夹名称
     */
    public static final String MENU_DIR = "ixdalio";

    /**
     * Same folder name as MENU_DIR wrapped in slashes, and PICTURE_PATH sits beneath it; renaming
     * the folder means changing all three.
     */
    public static final String ADD_MENU_DIR = "/ixdalio/";

    //定义app 的包名称
    public static final String APP_PACKAGE_NAME="com.ixdalio.qx";


    /**
     * 预定义课程分页大小
     */
    public final static int COURSE_PAGE_SIZE = 20;
    /**
     * Text form of COURSE_PAGE_SIZE; the two are separate literals, so changing one size without
     * the other makes them disagree.
     */
    public final static String COURSE_PAGE_SIZE_STRING = "20";


    /** 在线考试图片存储路径 */
    public static String EXTRA_FILE_PATH = "extra.file.path";
    /** 存储图片文件列表 */
    public static String EXTRA_FILE_LIST = "extra.file.list";
    /** 在线考试图片答题需要的参数，还可以继续添加的图片数量 */
    public static String EXTRA_REMAIN_PICTURE_COUNT = "extra.remain.picture.count";
    public static String EXTRA_DELETED_FILE_LIST = "extra.deleted.file.list";
    public static int MAX_PICTURE_COUNT = 9;
    /**
     * The integer codes in this class from 9974 to 9999 are each used once, covering all 26 values
     * of that range, so no two request, result or navigation codes collide; a new code needs a
     * value outside this range.
     */
    public static int RESULT_EMPTY = 9989;
    /**
     * These result codes lack final, so they are not compile-time constants and cannot serve as
     * case labels in a switch; compare them with == or in if chains instead.
     */
    public static int RESULT_FAILURE = 9988;
    /** 登出，提示用户重新登陆 */
    public static int RESULT_LOGOUT = 9987;
    /** 提示用户手机号码已经注册成，直接去登录 */
    public static int RESULT_MOBILE_EXIST_TO_LOGIN = 9986;
    public static String PICTURE_PATH = "/ixdalio/picture/";
    /** 发表评论、话题 */
    public static int PUBLISH_TOPIC = 9985;

    public final static int BBS_PAGE_SIZE=15;
    public static final int USER_REGISTER_PROCOTOL=9991;
    /** 调用相机拍照 */
    public final static int REQUEST_CODE_CAMERA = 9979;
    /** 从相册选取图片 */
    public final static int REQUEST_CODE_ALBUM = 9980;
    /** 裁剪图片 */
    public final static int REQUEST_CODE_CROP = 9978;
    /**调用融学分享到 新浪,微信,QQ  类型 */
    public final static int SHARE_BBS_TYPE = 9977;
    /**调用微课分享到 新浪,微信,QQ  类型 */
    public final static int SHARE_CHOURSE_TYPE = 9976;

    /**个人中心修改签名用*/
    public final static int USER_CHANGE_SIGN = 9992;

    public final static int USER_CHANGE_EMAIL = 9993;
    /**个人中心修改绑定手机号*/
    public final static int USER_CHANGE_MOBILE = 9994;

    public final static String SHARE_TO_FRIEDN_TITLE = "融学";

    /**自定义的分享到朋友的内容*/
    public  final static String SHARE_TO_FRIEDN_TITLE_content=" 我正在用融学。在这里不仅可以提升职业能力，还可以和朋友们一起分享有趣味的学习内容。下载试试吧！";

    public final static String SHARE_TO_FRIEDN_TITLE_url="http://www.learning.example";
    /**个人中心修改昵称*/
    public final static int USER_CHANGE_NICKNAME = 9995;
    /**分享里面的头像*/
    public final static String SHARE_BASE_IMAGE_URL ="http://res.learning.example/data/pic/rongxue.png";
    public final static String _SHARE_BASE_IMAGE_URL ="http://www.learning.example/img/pic1.jpg";

    /**
     * Both share base addresses end with a slash, so anything appended to them must not start with
     * one.
     */
    public final static String SHARE_BBS_BASE_URL="http://share.learning.example/api/tabBbsTopic_share/";
    public final static String SHARE_COURSE_BASE_URL="http://share.learning.example/api/tabChannelCourseEntity_share/";
    /**融学个人中心的绑定协议*/
    public final static int USER_BIND_PROCOTOL = 9990;

    /**修改账号绑定协议*/
    public static final String CHANGE_ACCOUNT_PROCOTOL = "http://res.learning.example/data/html/transformation.html";

    /**用户注册协议*/
    public static final String REGISTER_ACCOUNT_PROCOTOL="http://res.learning.example/data/html/service.html";


    /**
     * 课程评论、话题，跳转的标识
     */
    public static final String BBS_FROM_TYPE="bbs_from_type";
    public static final String COURSE_FROM_TYPE="course_from_type";
    /**
     * BBS_ and COURSE_ navigation codes never share a value, so the number alone distinguishes a
     * topic source from a course source.
     */
    public static final int BBS_FROM_WEB=9974;//跳转至网页
    public static final int COURSE_FROM_WEB=9975;//跳转至网页
    public static final int BBS_FROM_USER_POST=9981;//跳转至个人发帖
    public static final int BBS_FROM_USER_ATTENT=9982;//跳转至个人关注
    public static final int CHANNEL_FROM_HOME_GRID=9983;//跳转至频道九宫格
    public static final int COURSE_FROM_RECENT=9984;//跳转至频道最近分享

    public static final int BBS_FROM_BBSLIST=9999;//跳转至首页热门话题
    public static final int COURSE_FROM_BBSLIST=9997;//跳转至首页热门微课
    public static final int BBS_FROM_HOME_TOP_CONTENT=9998;//跳转至首页置顶话题
    public static final int COURSE_FROM_HOME_TOP_CONTENT=9996;//跳转至首页置顶微课


    public static final int SINAWEIBO_SIZE=140;//微博字符数量限制

    public static final int COMMENT_SIZE=500;//评论内容限制

    /**
     * 点赞的类型
     */
    public static final String PRAISE_TYPE_BBS_TOPIC="0";//点赞的话题类型
    public static final String PRAISE_TYPE_BBS_COMMENT="1";//点赞的评论类型
    public static final String PRAISE_TYPE_BBS_REPLAY="2";//点赞的回复类型
    public static final String PRAISE_TYPE_COURSE_COMMENT="3";//点赞的微课评论类型
    public static final String PRAISE_TYPE_COURSE="4";//点赞的微课类型

    /**
     * 举报的类型
     */
    public static final String REPORT_TYPE_BBS_TOPIC="0";//举报的话题类型
    /**
     * Report types reuse the praise type digits 0 to 3 for the same kinds of target, and there is
     * no report value for a course, which praise codes as 4.
     */
    public static final String REPORT_TYPE_BBS_COMMENT="1";//举报的评论类型
    public static final String REPORT_TYPE_BBS_REPLAY="2";//举报的回复类型
    public static final String REPORT_TYPE_COURSE_COMMENT="3";//举报的微课评论类型


    /**
     * 九宫格附件尺寸与类型
     */
    public final static int BBS_ACCESSORY_WIDE=80;
    /**
     * Width 80 and height 100 make a grid attachment box taller than wide, in a 4:5 ratio.
     */
    public final static int BBS_ACCESSORY_HEIGHT=100;
    public final static String BBS_ACCESSORY_TYPE_SMALEE="smallList";//九宫格小图
    public final static String BBS_ACCESSORY_TYPE_MIDDLE="middleList";//九宫格中图
    public final static String BBS_ACCESSORY_TYPE_BIG="bigList";//九宫格大图


}
