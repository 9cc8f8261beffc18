package com.ixdalio.rx.config;

import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.rx.entity.FormFile;
import com.ixdalio.rx.network.Network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URLs of the older screens' portal calls (appeals, news comments, old messages and course info),
 * plain GET/POST with {status, message, ...} answers, behind the same server setting as the
 * network layer (Network.serverUrl). HttpUtil sends a POST's query as its form body.
 */
public class MApi {

    /** The portal URL of path with the URL-encoded name/value pairs as its query. */
    static String url(String base, String path, Object... nameValues) {
        StringBuilder sb = new StringBuilder(Network.serverUrl(base)).append(path);
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            sb.append(i == 0 ? '?' : '&').append(nameValues[i]).append('=');
            try {
                sb.append(URLEncoder.encode(nameValues[i + 1] == null ? "" : String.valueOf(nameValues[i + 1]), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    private static String portal(String path, Object... nameValues) {
        return url("https://portal.example/", path, nameValues);
    }

    public static String appealList(String loginName) {
        return portal("appeal/list", "login_name", loginName);
    }

    public static String appealSquare(String loginName, int pageOffset) {
        return portal("appeal/square", "login_name", loginName, "page_offset", pageOffset);
    }

    public static String appealInfo(String loginName, Object appealId) {
        return portal("appeal/info", "login_name", loginName, "appeal_id", appealId);
    }

    public static String appealAnswers(Object appealId, String loginName, int pageOffset) {
        return portal("appeal/answers", "appeal_id", appealId, "login_name", loginName, "page_offset", pageOffset);
    }

    public static String addAppeal(String loginName, String question, String images, String tags) {
        return portal("appeal/add", "login_name", loginName, "question", question, "images", images, "tags", tags);
    }

    public static String answerAppeal(String loginName, Object appealId, String content, Object source) {
        return portal("appeal/answer", "login_name", loginName, "appeal_id", appealId, "content", content, "source", source);
    }

    public static String similarAppeals(String word) {
        return portal("appeal/similar", "word", word);
    }

    public static String relatedAppeals(String tags) {
        return portal("appeal/related", "tags", tags);
    }

    public static String answerCommentList(String loginName, Object answerId, int pageOffset) {
        return portal("answer/comments", "login_name", loginName, "answer_id", answerId, "page_offset", pageOffset);
    }

    public static String commentAnswer(String loginName, Object answerId, Object appealId, String content) {
        return portal("answer/comment", "login_name", loginName, "answer_id", answerId, "appeal_id", appealId, "content", content);
    }

    public static String myAppeals(String loginName, int pageOffset) {
        return portal("my_appeals", "login_name", loginName, "page_offset", pageOffset);
    }

    public static String myAnswers(String loginName, int pageOffset) {
        return portal("my_answers", "login_name", loginName, "page_offset", pageOffset);
    }

    public static String myAppealComments(String loginName, int pageOffset) {
        return portal("my_appeal_comments", "login_name", loginName, "page_offset", pageOffset);
    }

    public static String myFavorAppeal(String loginName, int pageOffset) {
        return portal("my_favors", "login_name", loginName, "type", "appeal", "page_offset", pageOffset);
    }

    public static String myFavorNews(String loginName, int pageOffset) {
        return portal("my_favors", "login_name", loginName, "type", "news", "page_offset", pageOffset);
    }

    public static String deleteMyComment(Object type, String loginName, Object id) {
        return portal("delete_my_comment", "type", type, "login_name", loginName, "id", id);
    }

    public static String delelteMyTopic(String loginName, Object topicId) {
        return portal("delete_my_topic", "login_name", loginName, "topic_id", topicId);
    }

    public static String Comments(Object businessId, Object type, int pageOffset) {
        return url("https://api.example/comment/", "list", "business_id", businessId, "type", type, "page_offset", pageOffset);
    }

    public static String comment(Object type, Object businessId, String content, String loginName) {
        return url("https://api.example/comment/", "add", "type", type, "business_id", businessId, "content", content, "login_name", loginName);
    }

    public static String addVote(Object businessId, String loginName, Object type) {
        return portal("add_vote", "business_id", businessId, "login_name", loginName, "type", type);
    }

    public static String unfavor(String loginName, Object businessId, Object type) {
        return url("https://api.example/app/", "remove_favor", "login_name", loginName, "business_id", businessId, "type", type);
    }

    public static String courseCategorys(String loginName) {
        return portal("course/categories", "login_name", loginName);
    }

    public static String courseInfo(Object courseId, String loginName) {
        return portal("course_info", "course_id", courseId, "login_name", loginName);
    }

    public static String messages(String loginName) {
        return portal("messages", "login_name", loginName);
    }

    public static String messageList(String loginName, Object type) {
        return portal("message_list", "login_name", loginName, "type", type);
    }

    public static String messageRead(String loginName, Object id, Object type) {
        return portal("message_read", "login_name", loginName, "id", id, "type", type);
    }

    public static String studyHistory(String loginName, int showCount) {
        return portal("study_history", "login_name", loginName, "show_count", showCount);
    }

    /** The upload's URL, with the file attached for HttpUtil.postFileHttpsData. */
    public static String uploadFile(String loginName, FormFile file, Object type) {
        String url = portal("upload_file", "login_name", loginName, "type", type);
        HttpUtil.attachFile(url, file);
        return url;
    }
}
