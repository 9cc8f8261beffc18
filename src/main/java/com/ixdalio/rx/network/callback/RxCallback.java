/*
 * Base Retrofit callback that turns each outcome into one of two hooks: onResponse(T) for success,
 * or onFailure(int, String) with a user-facing message. For HTTP 200 and 201 it also checks the
 * status field of BaseModel or BaseResp bodies. Other HTTP codes map to fixed messages, and
 * transport exceptions map to the local codes 505 to 508. Subclasses implement only the two
 * abstract methods.
 */
package com.ixdalio.rx.network.callback;

import android.util.Log;

import com.ixdalio.rx.network.BaseModel;
import com.ixdalio.rx.network.BaseResp;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @decs retrofit 接口回调基类
 */
public abstract class RxCallback<T> implements Callback<T> {

    /**
     * 服务器连接超时
     */
    private static final int TIME_OUT_EXCEPTION = 505;

    /**
     * 与服务器连接报错
     */
    private static final int CONNECT_EXCEPTION = 506;

    /**
     * 程序本身发生了RuntimeException 异常
     */
    private static final int RUNTIME_EXCEPTION = 507;

    /**
     * 无法连接到服务器或其他异常
     */
    private static final int UNKNOWN_HOST_EXCEPTION = 508;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Uses the raw HTTP status, so any 2xx other than 200 or 201 falls to default and is
        // reported as a failure.
        int code = response.raw().code();
        switch (code) {
            case 200:
            case 201:
                T body = response.body();
                if (body instanceof BaseModel) {
                    // Status 0 means success; any other status goes to onFailure with the status
                    // appended to the message, e.g. status 3 gives "message(3)".
                    if (((BaseModel) body).getStatus() == 0) {
                        onResponse(Objects.requireNonNull(body));
                    } else {
                        onFailure(((BaseModel) body).getStatus(), ((BaseModel) body).getMessage() + "(" + ((BaseModel) body).getStatus() + ")");
                    }
                } else if (body instanceof BaseResp) {
                    if (((BaseResp) body).getStatus() == 0) {
                        onResponse(body);
                    } else {
                        onFailure(((BaseResp) body).getStatus(), ((BaseResp) body).getMessage());
                    }
                } else {
                    // A null body matches neither type and ends here, where requireNonNull throws
                    // NullPointerException instead of calling a hook.
                    onResponse(Objects.requireNonNull(body));
                }
                break;
            case 404:
                String error = "没有找到对应的接口(" + code + ")";
                onFailure(code, error);
                break;
            case 500:
            case 503:
            case 502:
                String error500 = "服务器出问题了,请稍后再试(" + code + ")";
                onFailure(code, error500);
                break;
            case 504:
                String error504 = "服务器连接超时(" + code + ")";
                onFailure(code, error504);
                break;
            default:
                String defout = "大概是出错了吧(" + code + ")";
                onFailure(code, defout);
                break;
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String message;
        int code;
        // Any Throwable not matched below, such as another IOException, is reported as 508 with
        // the same message as the RuntimeException case.
        if (t instanceof SocketTimeoutException) {
            code = TIME_OUT_EXCEPTION;
            message = "与服务器连接超时,请检查网络(" + code + ")";
        } else if (t instanceof ConnectException) {
            code = CONNECT_EXCEPTION;
            message = "与服务器连接出问题了,请稍后再试(" + code + ")";
        } else if (t instanceof RuntimeException) {
            code = RUNTIME_EXCEPTION;
            message = "服务器可能出现了异常(" + code + ")";
        } else if (t instanceof UnknownHostException) {
            code = UNKNOWN_HOST_EXCEPTION;
            message = "无法连接到服务器,请检查网络(" + code + ")";
        } else {
            code = UNKNOWN_HOST_EXCEPTION;
            message = "服务器可能出现了异常(" + code + ")";
        }
        onFailure(code, message);
        // The hook runs before logging, so an exception thrown by a subclass's onFailure skips the
        // log line.
        Log.w("RxCallback", "onFailure : " + t.getMessage());
    }

    public abstract void onResponse(T data);

    public abstract void onFailure(int code, String message);
}
