/*
 * Wraps the user account endpoints: sign-up and two sign-in routes, profile, password, platform
 * and mobile changes, the user's course, favorite and comment lists, and category and role
 * choices. Each public method gets an Api implementation from Network, enqueues one call and
 * passes the unwrapped body, or a "code message" string, to the listener. Passwords go through
 * Util.md5 and are upper-cased before sending, but signIn keeps a value that already matches 32
 * hex digits. Profile edits share the multipart worker updateInfo, and category saves share
 * saveCourseCategories; small wrappers fill the unused fields with empty strings.
 */
package com.ixdalio.rx.network.user;

import android.content.Context;
import android.text.TextUtils;

import com.ixdalio.rx.network.BaseModel;
import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.Util;
import com.ixdalio.rx.network.callback.RxCallback;
import com.ixdalio.rx.network.course.CourseCategoryModel;
import com.ixdalio.rx.network.comment.CourseComment;
import com.ixdalio.rx.network.common.Comment;
import com.ixdalio.rx.network.course.CourseEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public class ApiUser {
    /**
     * Second argument to most load calls here; myCourse, myFavorCourses and myTopicComments call
     * the one-argument load instead, and getPlatformConfig passes its own root string, so those
     * calls are not given this user/ prefix.
     */
    private static final String SPECIAL_URL = "https://api.example/" + "user/";

    /**
     * Retrofit description of the user calls; signIn and signInBySmscode both post to sign_in with
     * the same id and login_name fields and differ only in the third field, password or smsCode.
     * updateInfo is the only Multipart method: its PartMap carries the text fields and its Part
     * carries the avatar file.
     */
    interface Api {
        /**
         * 注册
         * @param mobile 手机号
         * @param nickName 昵称
         * @param password 32位MD5加密密码
         * @param smsCode 短信验证码
         */
        @FormUrlEncoded
        @POST("sign_up")
        Call<UserModel> signUp(@Field("login_name") String mobile,
                             @Field("nick_name") String nickName,
                             @Field("password") String password,
                             @Field("sms_code") String smsCode);

        /**
         * 密码登录
         * @param platformId 平台ID
         * @param loginName 用户名
         * @param password 密码
         */
        @FormUrlEncoded
        @POST("sign_in")
        Call<UserModel> signIn(@Field("id") String platformId,
                             @Field("login_name") String loginName,
                             @Field("password") String password);

        /**
         * 短信验证码登录
         * @param platformId 平台ID
         * @param loginName 用户名
         * @param smsCode 短信验证码
         */
        @FormUrlEncoded
        @POST("sign_in")
        Call<UserModel> signInBySmscode(@Field("id") String platformId,
                               @Field("login_name") String loginName,
                               @Field("smsCode") String smsCode);

        /**
         * 更新个人信息
         */
        @Multipart
        @POST("update_user")
        Call<UserModel> updateInfo(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part avatar);

        /**
         * 修改密码
         * @param loginName 用户名
         * @param oldPassword 旧密码
         * @param newPassword 新密码
         */
        @FormUrlEncoded
        @POST("change_password")
        Call<UserModel> updatePassword(@Field("login_name") String loginName,
                                       @Field("old_pass") String oldPassword,
                                       @Field("new_pass") String newPassword);

        /**
         * 设置默认平台
         * @param loginName 用户名
         * @param platformId 平台ID
         */
        @FormUrlEncoded
        @POST("switch_platform")
        Call<UserModel> updatePlatform(@Field("login_name") String loginName,
                                       @Field("platform_id") String platformId);

        /**
         * 根据用户登录名取得用户信息
         * @param loginName 用户名
         */
        @GET("my_info")
        Call<UserModel> info(@Query("login_name") String loginName);

        /**
         * 用户已购课程列表
         * @param loginName 用户名
         * @param pageOffset 页码
         * @param pageSize 每页条数
         */
        @GET("my_courses")
        Call<MineCourseModel> myCourses(@Query("login_name") String loginName,
                                        @Query("page_offset") int pageOffset,
                                        @Query("page_size") int pageSize);

        /**
         * myFavorCourses is the only caller here; it sends type "course" with page size 10.
         */
        @GET("my_favors")
        Call<MineCourseModel> myFavors(@Query("login_name") String loginName, @Query("type") String type,
                                       @Query("page_offset") int pageOffset, @Query("page_size") int pageSize);

        /**
         * Called only by myTopicComments, which sends type "topic"; the CourseComment response
         * supplies a list of Comment.
         */
        @GET("my_comments")
        Call<CourseComment> myComments(@Query("login_name") String loginName, @Query("type") String type,
                                       @Query("page_offset") int pageOffset, @Query("page_size") int pageSize);

        /**
         * 根据用户登录名填充用户手机号码并验证
         * @param loginName 用户名
         * @param mobile 手机号
         * @param smsCode 短信验证码
         */
        @FormUrlEncoded
        @POST("bind_mobile")
        Call<UserModel> bindMobile(@Field("login_name") String loginName,
                                   @Field("mobile") String mobile,
                                   @Field("sms_code") String smsCode);

        /**
         * 根据用户登录名更新用户手机号码并验证
         * @param loginName 用户名
         * @param mobile 手机号
         * @param smsCode 短信验证码
         */
        @FormUrlEncoded
        @POST("update_mobile")
        Call<UserModel> updateMobile(@Field("login_name") String loginName,
                                     @Field("mobile") String mobile,
                                     @Field("sms_code") String smsCode);

        /**
         * 获取当前平台所有课程的分类数组
         * @param deviceId 设备ID
         */
        @GET("courseCategories")
        Call<CourseCategoryModel> courseCategories(@Query("deviceId") String deviceId);

        /**
         * 获取全部的角色信息
         */
        @GET("titleList")
        Call<CourseCategoryModel> titleList();

        /**
         * 保存用户选择的角色或分类信息
         * @param userId 用户id
         * @param deviceId 设备id
         * @param titleId 角色ID
         * @param categories 分类ID数组
         */
        @FormUrlEncoded
        @POST("saveCourseCategories")
        Call<BaseModel> saveCourseCategories(@Field("userId") String userId,
                                             @Field("deviceId") String deviceId,
                                             @Field("titleId") String titleId,
                                             @Field("categories") String categories);

        /**
         * 获取平台配置信息
         * @param loginName 用户名
         */
        @GET("training/getPlatformConfig")
        Call<ConfigResp> getPlatformConfig(@Query("login_name") String loginName);
    }


    /**
     * The raw password is hashed with Util.md5 and upper-cased with Locale.ENGLISH, so the case
     * mapping does not depend on the device locale; the mobile number is sent as login_name, and
     * the listener gets only the nested user info.
     */
    public static void signUp(String mobile, String nickName, String password, String smsCode, final Network.OnResponseModelListener<UserModel.UserInfoModel> listener) {
        Network.INSTANCE.load(Api.class, SPECIAL_URL)
                .signUp(mobile, nickName, Util.md5(password).toUpperCase(Locale.ENGLISH), smsCode)
                .enqueue(new RxCallback<UserModel>() {
                    @Override
                    public void onResponse(UserModel response) {
                        listener.onSuccess(response.getUserInfo());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Unlike the other calls it takes the login name from the caller, not from the network config,
     * and loads Api against the bare root string, so training/getPlatformConfig is not placed
     * under user/. The list from ConfigResp.getData goes to the listener.
     */
    public static void getPlatformConfig(String loginName, final Network.OnResponseListListener<ConfigModel> listener) {
        Network.INSTANCE.load(Api.class, "https://api.example/")
                .getPlatformConfig(loginName)
                .enqueue(new RxCallback<ConfigResp>() {
                    @Override
                    public void onResponse(ConfigResp response) {
                        listener.onSuccess(response.getData());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * An empty password and any value matching 32 hex digits are sent unchanged; anything else is
     * hashed and upper-cased. For example "secret" is replaced by its upper-case hash, while a
     * 32-character hex string in lower case is sent in lower case, so nothing normalises case on
     * that path.
     */
    public static void signIn(String id, String loginName, String password, final Network.OnResponseModelListener<UserModel.UserInfoModel> listener) {
        // A password of 32 hex digits is taken as already hashed
        if (!password.matches("[0-9a-fA-F]{32}") && !TextUtils.isEmpty(password)) {
            password = Util.md5(password).toUpperCase(Locale.ENGLISH);
        }

        Network.INSTANCE.load(Api.class, SPECIAL_URL)
                .signIn(id, loginName, password)
                .enqueue(new RxCallback<UserModel>() {
                    @Override
                    public void onResponse(UserModel response) {
                        listener.onSuccess(response.getUserInfo());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * The SMS code is sent as typed, with no hashing, to the same sign_in path that signIn uses;
     * the listener receives only the user info.
     */
    public static void signInBySmsCode(String id, String loginName, String smsCode, final Network.OnResponseModelListener<UserModel.UserInfoModel> listener) {
        Network.INSTANCE.load(Api.class, SPECIAL_URL)
                .signInBySmscode(id, loginName, smsCode)
                .enqueue(new RxCallback<UserModel>() {
                    @Override
                    public void onResponse(UserModel response) {
                        listener.onSuccess(response.getUserInfo());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Passes empty strings for the other fields; updateInfo drops empty values, so only login_name
     * and nick_name are sent.
     */
    public static void updateNickName(String loginName, String nickName, final Network.OnResponseModelListener<UserModel.UserInfoModel> listener) {
        updateInfo(loginName, nickName, "", "", "", "", listener);
    }

    /**
     * Same pattern as updateNickName, with the signature in the second slot.
     */
    public static void updateSignature(String loginName, String signature, final Network.OnResponseModelListener<UserModel.UserInfoModel> listener) {
        updateInfo(loginName, "", signature, "", "", "", listener);
    }

    /**
     * Same pattern; for example updateSex(name, "1") sends only login_name and sex, with no avatar
     * part.
     */
    public static void updateSex(String loginName, String sex, final Network.OnResponseModelListener<UserModel.UserInfoModel> listener) {
        updateInfo(loginName, "", "", sex, "", "", listener);
    }

    /**
     * Same pattern, with the tags in the fourth slot.
     */
    public static void updateTags(String loginName, String tags, final Network.OnResponseModelListener<UserModel.UserInfoModel> listener) {
        updateInfo(loginName, "", "", "", tags, "", listener);
    }

    /**
     * The avatar argument is a local file path: updateInfo opens it as a File and uploads the
     * file's contents.
     */
    public static void updateAvatar(String loginName, String avatar, final Network.OnResponseModelListener<UserModel.UserInfoModel> listener) {
        updateInfo(loginName, "", "", "", "", avatar, listener);
    }

    /**
     * Builds the multipart body: login_name is always included, and each other text field only
     * when TextUtils.isEmpty is false, so a null or empty value is simply not sent and these
     * methods cannot send an empty value for a field. Each wrapper fills one slot, so one call
     * changes one field.
     */
    private static void updateInfo(String loginName, String nickName, String signature, String sex, String tags, String avatar, final Network.OnResponseModelListener<UserModel.UserInfoModel> listener) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("login_name", RequestBody.create(loginName, MultipartBody.FORM));
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nick_name", RequestBody.create(nickName, MultipartBody.FORM));
        }
        if (!TextUtils.isEmpty(signature)) {
            params.put("signature", RequestBody.create(signature, MultipartBody.FORM));
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", RequestBody.create(sex, MultipartBody.FORM));
        }
        if (!TextUtils.isEmpty(tags)) {
            params.put("tags", RequestBody.create(tags, MultipartBody.FORM));
        }
        // file stays null when no avatar path is given; Retrofit leaves a null Part out of the
        // request, so text-only edits send no file part.
        MultipartBody.Part file = null;
        if (!TextUtils.isEmpty(avatar)) {
            File f = new File(avatar);
            // The file part is typed with MultipartBody.FORM, and its filename is the last path
            // segment from File.getName; for example "/sdcard/a/me.jpg" gives "me.jpg".
            RequestBody requestBody = RequestBody.create(f, MultipartBody.FORM);
            file = MultipartBody.Part.createFormData("avatar", f.getName(), requestBody);
        }

        // This is the only request in the class built with loadNoEncrypt rather than load.
        Network.INSTANCE.loadNoEncrypt(Api.class, SPECIAL_URL)
                .updateInfo(params, file)
                .enqueue(new RxCallback<UserModel>() {
                    @Override
                    public void onResponse(UserModel response) {
                        listener.onSuccess(response.getUserInfo());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Old and new passwords are both hashed and upper-cased as in signUp, without the 32-hex check
     * that signIn has, so callers pass plain text; a value that is already a hash would be hashed
     * again.
     */
    public static void updatePassword(String oldPassword, String newPassword, final Network.OnResponseModelListener<UserModel.UserInfoModel> listener) {
        Network.INSTANCE.load(Api.class, SPECIAL_URL)
                .updatePassword(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(),
                        Util.md5(oldPassword).toUpperCase(Locale.ENGLISH),
                        Util.md5(newPassword).toUpperCase(Locale.ENGLISH))
                .enqueue(new RxCallback<UserModel>() {
                    @Override
                    public void onResponse(UserModel response) {
                        listener.onSuccess(response.getUserInfo());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Sends the current login name with the new platform id and passes the response's user info to
     * the listener.
     */
    public static void updatePlatform(String platformId, final Network.OnResponseModelListener<UserModel.UserInfoModel> listener) {
        Network.INSTANCE.load(Api.class, SPECIAL_URL)
                .updatePlatform(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), platformId)
                .enqueue(new RxCallback<UserModel>() {
                    @Override
                    public void onResponse(UserModel response) {
                        listener.onSuccess(response.getUserInfo());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Unlike the other user calls, the listener gets the whole UserModel rather than getUserInfo,
     * so it can read anything else the response carries.
     */
    public static void info(final Network.OnResponseModelListener<UserModel> listener) {
        Network.INSTANCE.load(Api.class, SPECIAL_URL)
                .info(Network.INSTANCE.getNetworkConfig().getLoginName().invoke())
                .enqueue(new RxCallback<UserModel>() {
                    @Override
                    public void onResponse(UserModel response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Page size is fixed at 10 and the caller picks only pageOffset; this and the two list methods
     * below call load without SPECIAL_URL.
     */
    public static void myCourse(int pageOffset, final Network.OnResponseListListener<CourseEntity> listener) {
        Network.INSTANCE.load(Api.class)
                .myCourses(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), pageOffset, 10)
                .enqueue(new RxCallback<MineCourseModel>() {
                    @Override
                    public void onResponse(MineCourseModel response) {
                        listener.onSuccess(response.getList());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /** 收藏的课程 */
    public static void myFavorCourses(int pageOffset, final Network.OnResponseListListener<CourseEntity> listener) {
        // Sends type "course" with page size 10; the list arrives in a MineCourseModel, the same
        // shape myCourse uses.
        Network.INSTANCE.load(Api.class)
                .myFavors(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), "course", pageOffset, 10)
                .enqueue(new RxCallback<MineCourseModel>() {
                    @Override
                    public void onResponse(MineCourseModel response) {
                        listener.onSuccess(response.getList());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /** 我在帖子下的评论 */
    public static void myTopicComments(int pageOffset, final Network.OnResponseListListener<Comment> listener) {
        // Sends type "topic" with page size 10; the listener gets the Comment list from
        // CourseComment.
        Network.INSTANCE.load(Api.class)
                .myComments(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), "topic", pageOffset, 10)
                .enqueue(new RxCallback<CourseComment>() {
                    @Override
                    public void onResponse(CourseComment response) {
                        listener.onSuccess(response.getList());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Sends the current login name, the mobile number and its SMS code; bindMobile and
     * updateMobile take the same arguments and differ only in the path, bind_mobile or
     * update_mobile.
     */
    public static void bindMobile(String mobile, String smsCode, final Network.OnResponseModelListener<UserModel.UserInfoModel> listener) {
        Network.INSTANCE.load(Api.class, SPECIAL_URL)
                .bindMobile(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), mobile, smsCode)
                .enqueue(new RxCallback<UserModel>() {
                    @Override
                    public void onResponse(UserModel response) {
                        listener.onSuccess(response.getUserInfo());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    public static void updateMobile(String mobile, String smsCode, final Network.OnResponseModelListener<UserModel.UserInfoModel> listener) {
        Network.INSTANCE.load(Api.class, SPECIAL_URL)
                .updateMobile(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), mobile, smsCode)
                .enqueue(new RxCallback<UserModel>() {
                    @Override
                    public void onResponse(UserModel response) {
                        listener.onSuccess(response.getUserInfo());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Identifies the request by Util.getDeviceId(context) rather than by login name, which is why
     * it needs a Context.
     */
    public static void courseCategories(Context context, final Network.OnResponseListListener<CourseCategoryModel.ListModel> listener) {
        Network.INSTANCE.load(Api.class, SPECIAL_URL)
                .courseCategories(Util.getDeviceId(context))
                .enqueue(new RxCallback<CourseCategoryModel>() {
                    @Override
                    public void onResponse(CourseCategoryModel response) {
                        listener.onSuccess(response.getList());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Takes no arguments and reuses CourseCategoryModel, so roles arrive as the same ListModel
     * entries that categories use.
     */
    public static void titleList(final Network.OnResponseListListener<CourseCategoryModel.ListModel> listener) {
        Network.INSTANCE.load(Api.class, SPECIAL_URL)
                .titleList()
                .enqueue(new RxCallback<CourseCategoryModel>() {
                    @Override
                    public void onResponse(CourseCategoryModel response) {
                        listener.onSuccess(response.getList());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Fills categories with "" and passes the title id; unlike updateInfo, saveCourseCategories
     * does not drop empty values, so the empty field is still posted.
     */
    public static void saveUserTitle(Context context, String userId, String titleId, final Network.OnResponseBaseListener listener) {
        saveCourseCategories(context, userId, titleId, "", listener);
    }

    /**
     * Mirror of saveUserTitle: titleId is sent empty and categories carries the caller's string,
     * passed through without any change to its format.
     */
    public static void saveUserCourseCategories(Context context, String userId, String categories, final Network.OnResponseBaseListener listener) {
        saveCourseCategories(context, userId, "", categories, listener);
    }

    /**
     * Adds the device id from Util.getDeviceId to the caller's user id; success reaches onSuccess
     * with no data, and a failure arrives as "code message", such as "401 Unauthorized".
     */
    private static void saveCourseCategories(Context context, String userId, String titleId, String categories, final Network.OnResponseBaseListener listener) {
        Network.INSTANCE.load(Api.class, SPECIAL_URL)
                .saveCourseCategories(userId, Util.getDeviceId(context), titleId, categories)
                .enqueue(new RxCallback<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }
}
