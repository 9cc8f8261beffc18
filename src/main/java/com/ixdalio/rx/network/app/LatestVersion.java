package com.ixdalio.rx.network.app;

import com.google.gson.annotations.SerializedName;

/**
 * The newest published build; min_build is the lowest build that may still run (forced update below).
 */
public class LatestVersion {

    @SerializedName("build")
    private int build;

    @SerializedName("min_build")
    private int min_build;

    @SerializedName("version")
    private String version;

    @SerializedName("desc")
    private String desc;

    @SerializedName("download_url")
    private String download_url;

    public int getBuild() {
        return build;
    }

    public int getMin_build() {
        return min_build;
    }

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownload_url() {
        return download_url;
    }
}
