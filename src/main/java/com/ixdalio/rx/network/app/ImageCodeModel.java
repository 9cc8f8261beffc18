package com.ixdalio.rx.network.app;

import com.ixdalio.rx.network.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Image captcha: code is the Base64 picture with the session token mixed in.
 */
public class ImageCodeModel extends BaseModel {

    @SerializedName("data")
    private VCode data;

    public VCode getData() {
        return data;
    }

    public static class VCode {
        @SerializedName("code")
        private String code;

        public String getCode() {
            return code;
        }
    }
}
