package com.ixdalio.rx.network.ad;

import com.google.gson.annotations.SerializedName;

/**
 * Gson form of an ad (the older screens' model of {@link AdModel}).
 */
public class AdEntity {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;

    @SerializedName("image_url")
    private String image_url;

    @SerializedName("location")
    private int location;

    @SerializedName("business_data")
    private String business_data;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getLocation() {
        return location;
    }

    public String getBusiness_data() {
        return business_data;
    }
}
