/*
 * Turns Retrofit's callback into a simpler pair of hooks: success with the body, or failure with
 * an integer code and a message. The HTTP status picks the branch first. For 200 or 201, a body
 * that is a BaseResp is checked again by its own code, so an application-level error still reaches
 * onFailure. Transport exceptions are mapped to fixed local codes from 505 to 508.
 */
package com.ixdalio.app.livekit.cloudlivekit.network;

import android.util.Log;

import com.ixdalio.app.livekit.cloudlivekit.entity.BaseResp;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public abstract class Callback<T> implements retrofit2.Callback<T> {

    public abstract void onResponse(T data);
    public abstract void onFailure(int code, String msg);

    /**
     * These local codes share the same onFailure hook as HTTP status values, and each message ends
     * with its code in parentheses.
     */
    private static final int TIME_OUT_EXCEPTION = 505;
    private static final int CONNECT_EXCEPTION = 506;
    private static final int RUNTIME_EXCEPTION = 507;
    private static final int UNKNOWN_HOST_EXCEPTION = 508;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        switch (response.raw().code()) {
            case 200:
            case 201:
                T data = response.body();
                // Only a BaseResp whose own code is 200 counts as success; for example, HTTP 200
                // with a body code of 401 calls onFailure(401, message).
                if (data instanceof BaseResp) {
                    BaseResp baseResp = (BaseResp) data;
                    if (baseResp.getCode() == 200) {
                        onResponse(data);
                    }else {
                        onFailure(baseResp.getCode(), baseResp.getMessage());
                    }
                }else {
                    // A null body that is not a BaseResp, such as an empty 201 reply, throws
                    // NullPointerException here rather than passing null to onResponse.
                    Objects.requireNonNull(data);
                    onResponse(data);
                }
                break;
            case 404:
                onFailure(response.raw().code(), "没有找到对应的接口(" + response.raw().code() +")");
                break;
            case 500:
            case 502:
            case 503:
                onFailure(response.raw().code(), "服务器出问题了,请稍后再试(" + response.raw().code() +")");
                break;
            case 504:
                onFailure(response.raw().code(), "服务器连接超时(" + response.raw().code() +")");
                break;
            default:
                onFailure(response.raw().code(), "大概是出错了吧(" + response.raw().code() +")");
                break;
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        // The checks run in order, so an exception matches the first type it fits; anything
        // unmatched falls to the last branch, which reuses code 508.
        if (throwable instanceof SocketTimeoutException) {
            onFailure(TIME_OUT_EXCEPTION, "与服务器连接超时,请检查网络" +
                    "(" + TIME_OUT_EXCEPTION +")");
        } else if (throwable instanceof ConnectException) {
            onFailure(CONNECT_EXCEPTION, "与服务器连接出问题了,请稍后再试" +
                    "(" + CONNECT_EXCEPTION +")");
        } else if (throwable instanceof RuntimeException) {
            onFailure(RUNTIME_EXCEPTION, "服务器可能出现了异常" +
                    "(" + RUNTIME_EXCEPTION +")");
        } else if (throwable instanceof UnknownHostException) {
            onFailure(UNKNOWN_HOST_EXCEPTION, "无法连接到服务器,请检查网络" +
                    "(" + UNKNOWN_HOST_EXCEPTION +")");
        } else {
            onFailure(UNKNOWN_HOST_EXCEPTION, "服务器可能出现了异常" +
                    "(" + UNKNOWN_HOST_EXCEPTION +")");
        }
        // Runs after the mapped failure callback on every path, so each transport failure is also
        // logged.
        Log.w("RxCallback", "onFailure : " + throwable.getMessage());
    }
}
