package com.ixdalio.notyu.config;

import com.ixdalio.notyu.entity.FormFile;
import com.ixdalio.planmodule.utils.HttpUtil;

/**
 * URLs of the app's API. The training-plan ones (and the visit log) come from planmodule's MApi,
 * whose base URL and parameter encoding these share.
 */
public class MApi extends com.ixdalio.planmodule.config.MApi {

    public static String signIn(Object loginName, Object password) {
        return url("user/sign_in", "login_name", loginName, "password", password);
    }

    public static String signUp(Object email, Object password, Object nickName) {
        return url("user/sign_up", "email", email, "password", password, "nick_name", nickName);
    }

    public static String oauthSignin(Object thirdId, Object thirdName, Object thirdType, Object accessToken, Object expiresIn) {
        return url("user/oauth_sign_in", "third_id", thirdId, "third_name", thirdName, "third_type", thirdType, "access_token", accessToken, "expires_in", expiresIn);
    }

    public static String oauthSignup(Object loginName, Object nickName, Object password, Object thirdId, Object thirdName, Object thirdType, Object accessToken, Object expiresIn) {
        return url("user/oauth_sign_up", "login_name", loginName, "nick_name", nickName, "password", password, "third_id", thirdId, "third_name", thirdName, "third_type", thirdType, "access_token", accessToken, "expires_in", expiresIn);
    }

    public static String updateUser(Object loginName, Object nickName, Object signature, Object sex, Object mobile, Object email) {
        return url("user/update", "login_name", loginName, "nick_name", nickName, "signature", signature, "sex", sex, "mobile", mobile, "email", email);
    }

    public static String changePassword(Object loginName, Object oldPass, Object newPass) {
        return url("user/change_password", "login_name", loginName, "old_pass", oldPass, "new_pass", newPass);
    }

    public static String bindInternal(Object loginName, Object name, Object password) {
        return url("user/bind_internal", "login_name", loginName, "name", name, "password", password);
    }

    public static String bindOauth(Object loginName, Object bind, Object unbind, Object thirdId, Object thirdName, Object thirdType, Object accessToken, Object expiresIn) {
        return url("user/bind_oauth", "login_name", loginName, "bind", bind, "unbind", unbind, "third_id", thirdId, "third_name", thirdName, "third_type", thirdType, "access_token", accessToken, "expires_in", expiresIn);
    }

    public static String queryUserValue(Object loginName) {
        return url("user/level", "login_name", loginName);
    }

    public static String commitPushId(Object loginName, Object pushUserId, Object pushChannelId) {
        return url("user/push_id", "login_name", loginName, "push_user_id", pushUserId, "push_channel_id", pushChannelId);
    }

    public static String checkUpdate(Object platform, Object build) {
        return url("app/check_update", "platform", platform, "build", build);
    }

    public static String homeModules(Object loginName) {
        return url("home/modules", "login_name", loginName);
    }

    public static String studyHistory(Object loginName, Object showCount) {
        return url("course/history", "login_name", loginName, "show_count", showCount);
    }

    public static String messageList(Object loginName) {
        return url("message/list", "login_name", loginName);
    }

    public static String messageRead(Object loginName, Object messageId) {
        return url("message/read", "login_name", loginName, "message_id", messageId);
    }

    public static String weikeChannels() {
        return url("weike/channels");
    }

    public static String weikeList(Object channelId, Object loginName, Object timestamp) {
        return url("weike/list", "channel_id", channelId, "login_name", loginName, "timestamp", timestamp);
    }

    public static String weikeInfo(Object courseId, Object loginName) {
        return url("weike/info", "course_id", courseId, "login_name", loginName);
    }

    public static String recommendWeikeList(Object courseId, Object loginName) {
        return url("weike/recommend", "course_id", courseId, "login_name", loginName);
    }

    public static String weikeCommentList(Object courseId, Object loginName, Object lastCommentId) {
        return url("weike/comments", "course_id", courseId, "login_name", loginName, "last_comment_id", lastCommentId);
    }

    public static String commentWeike(Object courseId, Object content, Object loginName) {
        return url("weike/comment", "course_id", courseId, "content", content, "login_name", loginName);
    }

    public static String saveWeikeProgress(Object loginName, Object courseId, Object position) {
        return url("weike/save_progress", "login_name", loginName, "course_id", courseId, "position", position);
    }

    public static String addVote(Object id, Object loginName, Object type) {
        return url("vote/add", "id", id, "login_name", loginName, "type", type);
    }

    public static String topicList(Object channelId, Object loginName, Object time) {
        return url("bbs/topics", "channel_id", channelId, "login_name", loginName, "time", time);
    }

    public static String topicInfo(Object topicId, Object loginName) {
        return url("bbs/topic", "topic_id", topicId, "login_name", loginName);
    }

    public static String commentTopic(Object topicId, Object content, Object loginName) {
        return url("bbs/comment", "topic_id", topicId, "content", content, "login_name", loginName);
    }

    public static String followTopic(Object topicId, Object loginName) {
        return url("bbs/follow", "topic_id", topicId, "login_name", loginName);
    }

    public static String unfollowTopic(Object topicId, Object loginName) {
        return url("bbs/unfollow", "topic_id", topicId, "login_name", loginName);
    }

    public static String contentReport(Object loginName, Object content, Object fid, Object type) {
        return url("bbs/report", "login_name", loginName, "content", content, "fid", fid, "type", type);
    }

    public static String myTopic(Object loginName, Object direction, Object mark) {
        return url("bbs/my_topics", "login_name", loginName, "direction", direction, "mark", mark);
    }

    public static String myComments(Object loginName, Object direction, Object mark) {
        return url("bbs/my_comments", "login_name", loginName, "direction", direction, "mark", mark);
    }

    public static String myFollow(Object loginName, Object time) {
        return url("bbs/my_follows", "login_name", loginName, "time", time);
    }

    public static String addTopic(Object loginName, Object topicId, Object title, Object content, Object channelId) {
        return url("bbs/add_topic", "login_name", loginName, "topic_id", topicId, "title", title, "content", content, "channel_id", channelId);
    }

    /** The URL one picture of a topic is uploaded to; HttpUtil.postFileHttpsData sends the file with it. */
    public static String uploadFilePic(Object userId, Object loginName, Object topicId, Object title, Object content,
                                       Object channelId, Object desc, Object index, FormFile file) {
        String url = url("bbs/upload_pic", "user_id", userId, "login_name", loginName, "topic_id", topicId, "title", title,
                "content", content, "channel_id", channelId, "desc", desc, "index", index);
        HttpUtil.attachFile(url, file);
        return url;
    }
}
