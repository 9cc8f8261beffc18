package com.ixdalio.planmodule.config;

import com.ixdalio.planmodule.utils.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URLs of the training-plan API ({status, message, ...} answers). The server is
 * Constants.RONGXUE_NEWBASEURL unless the system property "notyu.server" names another one.
 * Parameters travel in the query; HttpUtil sends them as a form body for POST.
 */
public class MApi {

    /** The base URL every endpoint is relative to. */
    public static String baseUrl() {
        return System.getProperty("notyu.server", Constants.RONGXUE_NEWBASEURL);
    }

    /** A fixed address of the first generation's pages and files; under baseUrl + "v1/" when "notyu.server" is set. */
    public static String served(String fixedUrl) {
        String server = System.getProperty("notyu.server");
        return server == null ? fixedUrl : server + "v1/" + fixedUrl.replaceFirst("^[a-z]+://[^/]+/", "");
    }

    /** baseUrl + "v1/" + path + "?" + the URL-encoded name/value pairs. */
    protected static String url(String path, Object... nameValues) {
        StringBuilder sb = new StringBuilder(baseUrl()).append("v1/").append(path);
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            sb.append(i == 0 ? '?' : '&').append(nameValues[i]).append('=');
            Object v = nameValues[i + 1];
            try {
                sb.append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    public static String addLog(String loginName, String userId, int type, String bussId, String bussName, long visitTime) {
        return url("log/add", "login_name", loginName, "user_id", userId, "type", type, "buss_id", bussId,
                "buss_name", bussName, "visit_time", visitTime);
    }

    public static String planList(String loginName) {
        return url("plan/list", "login_name", loginName);
    }

    public static String planInfo(String loginName, String planId) {
        return url("plan/info", "login_name", loginName, "plan_id", planId);
    }

    public static String courseInfo(String courseId, String loginName) {
        return url("course/info", "course_id", courseId, "login_name", loginName);
    }

    public static String saveProgress(String loginName, String courseId, String chapterId, int location) {
        return url("course/save_progress", "login_name", loginName, "course_id", courseId,
                "chapter_id", chapterId, "location", location);
    }

    public static String createPlanOrder(String loginName, String planId) {
        return url("order/create_plan_order", "login_name", loginName, "plan_id", planId);
    }

    public static String createCourseOrder(String loginName, String planId, String entityIds) {
        return url("order/create_course_order", "login_name", loginName, "plan_id", planId, "entity_ids", entityIds);
    }

    public static String cardPay(String loginName, String planId, String cardNo, String cardPass) {
        return url("order/card_pay", "login_name", loginName, "plan_id", planId, "card_no", cardNo, "card_pass", cardPass);
    }

    public static String offlinePay(String loginName, String planId) {
        return url("order/offline_pay", "login_name", loginName, "plan_id", planId);
    }

    public static String orderList(String loginName, int status, int offset, int size) {
        return url("order/list", "login_name", loginName, "status", status, "offset", offset, "size", size);
    }

    public static String deleteOrder(String loginName, String orderId) {
        return url("order/delete", "login_name", loginName, "order_id", orderId);
    }

    public static String examStatus(String loginName, String examId) {
        return url("exam/status", "login_name", loginName, "exam_id", examId);
    }

    public static String paperInfo(String loginName, String examId) {
        return url("exam/paper", "login_name", loginName, "exam_id", examId);
    }

    public static String answerQuestion(String loginName, String questionId, String paperId, String answer, int tag) {
        return url("exam/answer", "login_name", loginName, "question_id", questionId, "paper_id", paperId,
                "answer", answer, "tag", tag);
    }

    public static String submitPaper(String loginName, String paperId) {
        return url("exam/submit", "login_name", loginName, "paper_id", paperId);
    }
}
