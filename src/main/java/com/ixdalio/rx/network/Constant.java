/*
 * Holds shared string and integer tags that the app compares against data values: link kinds,
 * source and business types, course types, study and exam states, order types, question marks,
 * message types and sex codes. The class is final and has only static constants.
 */
package com.ixdalio.rx.network;

public final class Constant {

    //特定数据变量
    public static final String INTERNAL_URL = "internal_url";
    /**
     * Every value is an exact lowercase tag, so matching against it is case-sensitive.
     */
    public static final String EXTERNAL_URL = "external_url";
    public static final String SOURCE_TYPE_COURSE = "course_info";
    public static final String SOURCE_TYPE_TOPIC = "topic_info";
    public static final String SOURCE_TYPE_TEXT = "text";
    public static final String SOURCE_TYPE_ORDER = "order";
    public static final String BUSINESS_TYPE_TOPIC = "topic";
    public static final String BUSINESS_TYPE_COURSE = "course";
    public static final String BUSINESS_TYPE_DOCUMENT = "document";
    public static final String COURSE_TYPE_PACKAGE = "package";
    /**
     * The three course-type codes are kept exactly as written; they are compared as whole strings.
     */
    public static final String COURSE_TYPE_MULTI_ENDED_COURSE = "m_e_c";
    public static final String COURSE_TYPE_MULTI_CHAPTER_COURSE = "m_c_c";
    public static final String COURSE_TYPE_SINGLE_CHAPTER_COURSE = "s_c_c";
    public static final String STUDY_STATUS_UNLEARNED = "unlearned";
    public static final String STUDY_STATUS_LEARNING = "learning";
    public static final String STUDY_STATUS_LEARNED = "learned";
    /**
     * Exam actions are four distinct tags, so a value that matches none of them falls through any
     * check against this group.
     */
    public static final String EXAM_STATUS_ACTION_YES = "yes";
    public static final String EXAM_STATUS_ACTION_NO = "no";
    public static final String EXAM_STATUS_ACTION_CONTINUE = "continue";
    public static final String EXAM_STATUS_ACTION_EXPIRED = "expired";
    public static final String ORDER_TYPE_RXN = "rxn";
    public static final String ORDER_TYPE_TRAIN = "train";
    /**
     * Question marks are ints 0, 1 and 2, so they can serve as ordinals or switch cases; any other
     * number is not one of these states.
     */
    public final static int EXAM_QUESTION_MARK_UNANSWERED = 0;
    public final static int EXAM_QUESTION_MARK_ANSWERED = 1;
    public final static int EXAM_QUESTION_MARK_MARK = 2;
    /**
     * Message type tags all end in the same suffix but must be compared whole.
     */
    public final static String MESSAGE_TYPE_TIPS = "tip_msg";
    public final static String MESSAGE_TYPE_NOTIFICATION = "notification_msg";
    public final static String MESSAGE_TYPE_PLAN = "plan_msg";
    /**
     * 保密
     */
    public final static String SEX_NONE = "";
    /**
     * 男
     */
    public final static String SEX_MALE = "M";
    /**
     * 女
     */
    public final static String SEX_FEMALE = "F";

}
