/*
 * Retrofit interface with a form-encoded POST to sign_in. The map entries become form fields, and
 * the unparsed response body is returned as a Call.
 */
package com.ixdalio.rx.services;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HttpServices {

    @FormUrlEncoded
    @POST("sign_in")
    Call<ResponseBody> login(@FieldMap Map<String, String> options);
}
