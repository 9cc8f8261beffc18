package com.ixdalio.rx.network.corner;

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
 * @decs 圈子接口: the circles, posting a topic and sharing a business into a circle
 */
public class ApiCorner {

    private static final String CORNER_URL = "https://api.example/" + "corner/";

    interface Api {
        @GET("modules")
        Call<CornerModuleModel> modules(@Query("login_name") String loginName);

        @FormUrlEncoded
        @POST("add_topic")
        Call<BaseModel> addTopic(@Field("login_name") String loginName, @Field("content") String content,
                                 @Field("corner_id") String cornerId, @Field("images") String images);

        @FormUrlEncoded
        @POST("share_to_topic")
        Call<BaseModel> shareToTopic(@Field("login_name") String loginName, @Field("content") String content,
                                     @Field("corner_id") String cornerId, @Field("type") String type,
                                     @Field("business_id") String businessId);
    }

    private static String loginName() {
        return Network.INSTANCE.getNetworkConfig().getLoginName().invoke();
    }

    public static void cornerModule(final Network.OnResponseListListener<CornerModuleModel.CornerModule> listener) {
        Network.INSTANCE.load(Api.class, CORNER_URL)
                .modules(loginName())
                .enqueue(new RxCallback<CornerModuleModel>() {
                    @Override
                    public void onResponse(CornerModuleModel response) {
                        listener.onSuccess(response.getList());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onFailure(code, message);
                    }
                });
    }

    /**
     * 发帖, images: the uploaded image addresses joined by commas
     */
    public static void addTopic(String content, String cornerId, String images, final Network.OnResponseBaseListener listener) {
        Network.INSTANCE.load(Api.class, CORNER_URL)
                .addTopic(loginName(), content, cornerId, images)
                .enqueue(baseCallback(listener));
    }

    /**
     * 分享到圈子: a business (type, id) with the user's words
     */
    public static void shareToTopic(String content, String cornerId, String type, String businessId, final Network.OnResponseBaseListener listener) {
        Network.INSTANCE.load(Api.class, CORNER_URL)
                .shareToTopic(loginName(), content, cornerId, type, businessId)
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
