package com.ixdalio.rx.network.app;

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
 * App-wide calls: config sync (latest version and session token), captchas, shares and favourites.
 */
public class ApiApp {
    private static final String APP_URL = "https://api.example/" + "app/";

    interface Api {
        @GET("sync_config")
        Call<SyncConfigModel> syncConfig(@Query("os") String os, @Query("build") int build);

        @GET("image_code")
        Call<ImageCodeModel> imageCode(@Query("mobile") String mobile, @Query("type") String type);

        @FormUrlEncoded
        @POST("sms_code")
        Call<BaseModel> smsCode(@Field("mobile") String mobile, @Field("image_code") String imageCode, @Field("type") String type);

        @FormUrlEncoded
        @POST("add_share")
        Call<BaseModel> addShare(@Field("login_name") String loginName, @Field("business_id") String id,
                                 @Field("type") String type, @Field("media") String media);

        @FormUrlEncoded
        @POST("add_favor")
        Call<BaseModel> addFavor(@Field("login_name") String loginName, @Field("business_id") String id, @Field("type") String type);

        @FormUrlEncoded
        @POST("remove_favor")
        Call<BaseModel> removeFavor(@Field("login_name") String loginName, @Field("business_id") String id, @Field("type") String type);
    }

    /**
     * The latest version and a session token for this build.
     */
    public static void syncConfig(int build, final Network.OnResponseModel2Listener<LatestVersion, Token> listener) {
        Network.INSTANCE.load(Api.class, APP_URL)
                .syncConfig("android", build)
                .enqueue(new RxCallback<SyncConfigModel>() {
                    @Override
                    public void onResponse(SyncConfigModel data) {
                        listener.onSuccess(data.getLatestVersion(), data.getToken());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onFailure(code, message);
                    }
                });
    }

    public static void imageCode(String mobile, String type, final Network.OnResponseModelListener<ImageCodeModel.VCode> listener) {
        Network.INSTANCE.load(Api.class, APP_URL)
                .imageCode(mobile, type)
                .enqueue(new RxCallback<ImageCodeModel>() {
                    @Override
                    public void onResponse(ImageCodeModel data) {
                        listener.onSuccess(data.getData());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onFailure(code, message);
                    }
                });
    }

    public static void smsCode(String mobile, String imageCode, String type, final Network.OnResponseStringListener listener) {
        Network.INSTANCE.load(Api.class, APP_URL)
                .smsCode(mobile, imageCode, type)
                .enqueue(new RxCallback<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel data) {
                        listener.onSuccess(data.getMessage() == null ? "" : data.getMessage());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onFailure(code, message);
                    }
                });
    }

    public static void addShare(String id, String type, String media, final Network.OnResponseBaseListener listener) {
        Network.INSTANCE.load(Api.class, APP_URL)
                .addShare(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), id, type, media)
                .enqueue(baseCallback(listener));
    }

    public static void addFavor(String id, String type, final Network.OnResponseBaseListener listener) {
        Network.INSTANCE.load(Api.class, APP_URL)
                .addFavor(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), id, type)
                .enqueue(baseCallback(listener));
    }

    public static void removeFavor(String id, String type, final Network.OnResponseBaseListener listener) {
        Network.INSTANCE.load(Api.class, APP_URL)
                .removeFavor(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), id, type)
                .enqueue(baseCallback(listener));
    }

    private static RxCallback<BaseModel> baseCallback(final Network.OnResponseBaseListener listener) {
        return new RxCallback<BaseModel>() {
            @Override
            public void onResponse(BaseModel data) {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onFailure(code, message);
            }
        };
    }
}
