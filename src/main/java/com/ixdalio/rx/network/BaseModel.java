package com.ixdalio.rx.network;

import com.google.gson.annotations.SerializedName;

/**
 * Gson base of the responses: status 0 is success, message tells why not. Subclasses add the data.
 */
public class BaseModel {

    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
