package com.ixdalio.rx.network.app;

import com.ixdalio.rx.network.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the config sync: the latest version and a session token.
 */
public class SyncConfigModel extends BaseModel {

    @SerializedName("latest_version")
    private LatestVersion latestVersion;

    @SerializedName("token")
    private Token token;

    public LatestVersion getLatestVersion() {
        return latestVersion;
    }

    public Token getToken() {
        return token;
    }
}
