/*
 * Wraps the shared upload and vote endpoints of the Common Retrofit service and adapts their
 * RxCallback results to Network listener interfaces. Each call sends the current user's login name
 * from the network configuration and enqueues the request. Success is reported only when the
 * response passed RxCallback's HTTP and status checks. The two upload methods differ in how the
 * service is built, how the file is handled and which listener methods receive failures.
 */
package com.ixdalio.rx.network.common;

import com.ixdalio.rx.network.BaseModel;
import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.callback.RxCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * @decs 通用接口请求类
 * */
public class ApiCommon {

    /**
     *  上传文件
     * */
    public static void analytiesUploadFiles(String type, File file, Network.OnResponseBaseListener listener) {
        // Text fields go as multipart form parts keyed login_name and type; the file part is built
        // only if the file is non-null and exists, otherwise part stays null.
        Map<String, RequestBody> maps = new HashMap<>();
        RequestBody loginName = RequestBody.create(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), MultipartBody.FORM);
        maps.put("login_name", loginName);
        RequestBody requestTypes = RequestBody.create(type, MultipartBody.FORM);
        maps.put("type", requestTypes);

        MultipartBody.Part part = null;
        if (file != null && file.exists()) {
            RequestBody body = RequestBody.create(file, MultipartBody.FORM);
            part = MultipartBody.Part.createFormData("ufile", file.getName(), body);
        }
        Network.INSTANCE.load(Common.class).uploadFile(maps, part).enqueue(new RxCallback<UploadFileModel>() {
            @Override
            public void onResponse(UploadFileModel data) {
                // A response without a url object counts as a failed upload; on success the
                // listener receives no URL.
                if (data.getUrl() != null) {
                    listener.onSuccess();
                } else {
                    listener.onError("上传失败");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Only the message is passed on; the code is dropped.
                listener.onError(message);
            }
        });
    }

    /** Uploads a file of the user's (type names its use, e.g. "topic"); answers its URL. */
    public static void uploadFile(String type, File file, Network.OnResponseStringListener listener) {
        Map<String, RequestBody> maps = new HashMap<>();
        maps.put("login_name", RequestBody.create(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), MultipartBody.FORM));
        maps.put("type", RequestBody.create(type, MultipartBody.FORM));
        // Here the file is required: a null file throws NullPointerException at getName before any
        // request is sent.
        MultipartBody.Part part = MultipartBody.Part.createFormData("ufile", file.getName(), RequestBody.create(file, MultipartBody.FORM));
        // Built through loadNoEncrypt with an explicit base URL, while the other two calls go
        // through load.
        Network.INSTANCE.loadNoEncrypt(Common.class, "https://portal.example/").uploadFile(maps, part).enqueue(new RxCallback<UploadFileModel>() {
            @Override
            public void onResponse(UploadFileModel data) {
                if (data.getUrl() != null) {
                    // Hands back the image_url field of the response's url object.
                    listener.onSuccess(data.getUrl().getImage_url());
                } else {
                    listener.onError("上传失败");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onFailure(code, message);
            }
        });
    }

    /**
     *  点赞: a business (type "topic", "document" …) once per user
     * */
    public static void addVote(String id, String type, final Network.OnResponseBaseListener listener) {
        Network.INSTANCE.load(Common.class)
                .addVote(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), id, type)
                .enqueue(new RxCallback<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel data) {
                        // Any response reaching here already has status 0, so no body field is
                        // read.
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onFailure(code, message);
                    }
                });
    }

    /**
     * Retrofit service; its relative paths add_vote and upload_file resolve against the base URL
     * the Network loader supplies.
     */
    interface Common {
        @FormUrlEncoded
        @POST("add_vote")
        Call<BaseModel> addVote(@Field("login_name") String loginName, @Field("business_id") String id, @Field("type") String type);


        @Multipart
        @POST("upload_file")
        Call<UploadFileModel> uploadFile(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);
    }

}
