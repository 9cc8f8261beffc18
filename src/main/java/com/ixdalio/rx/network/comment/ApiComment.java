package com.ixdalio.rx.network.comment;

import com.ixdalio.rx.network.BaseModel;
import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.callback.RxCallback;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @decs 评论接口: a business (type "course", "topic" …, business_id) and its comments
 */
public class ApiComment {

    private static final String COMMENT_URL = "https://api.example/" + "comment/";

    interface Api {
        @GET("list")
        Call<CourseComment> list(@Query("login_name") String loginName,
                                 @Query("type") String type,
                                 @Query("business_id") String businessId,
                                 @Query("page_offset") int page);

        @FormUrlEncoded
        @POST("add")
        Call<BaseModel> add(@Field("login_name") String loginName,
                            @Field("nick_name") String nickName,
                            @Field("business_id") String businessId,
                            @Field("type") String type,
                            @Field("content") String content);

        @FormUrlEncoded
        @POST("remove")
        Call<BaseModel> remove(@Field("login_name") String loginName,
                               @Field("id") String id,
                               @Field("type") String type);
    }

    private static String loginName() {
        return Network.INSTANCE.getNetworkConfig().getLoginName().invoke();
    }

    /**
     * 评论列表, page counts from 1
     */
    public static void list(String type, String businessId, int page, final Network.OnResponseModelListener<CourseComment> listener) {
        Network.INSTANCE.load(Api.class, COMMENT_URL)
                .list(loginName(), type, businessId, page)
                .enqueue(new RxCallback<CourseComment>() {
                    @Override
                    public void onResponse(CourseComment response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onFailure(code, message);
                    }
                });
    }

    /**
     * 发表评论
     */
    public static void add(String nickName, String businessId, String type, String content, final Network.OnResponseBaseListener listener) {
        Network.INSTANCE.load(Api.class, COMMENT_URL)
                .add(loginName(), nickName, businessId, type, content)
                .enqueue(baseCallback(listener));
    }

    /**
     * 删除自己的评论
     */
    public static void remove(String id, String type, final Network.OnResponseBaseListener listener) {
        remove(loginName(), id, type, listener);
    }

    public static void remove(String loginName, String id, String type, final Network.OnResponseBaseListener listener) {
        Network.INSTANCE.load(Api.class, COMMENT_URL)
                .remove(loginName, id, type)
                .enqueue(baseCallback(listener));
    }

    private static RxCallback<BaseModel> baseCallback(final Network.OnResponseBaseListener listener) {
        return new RxCallback<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onFailure(code, message);
            }
        };
    }
}
