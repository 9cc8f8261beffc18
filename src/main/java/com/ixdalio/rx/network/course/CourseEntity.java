package com.ixdalio.rx.network.course;

import com.google.gson.annotations.SerializedName;

/**
 * A course in the user's lists (bought, favourites, related).
 */
public class CourseEntity {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("image_url")
    private String image_url;
    @SerializedName("teacher")
    private String teacher;
    @SerializedName("tags")
    private String tags;
    @SerializedName("plays")
    private int plays;
    @SerializedName("status")
    private int status;
    @SerializedName("current_price")
    private Double current_price;
    @SerializedName("original_price")
    private Double original_price;
    @SerializedName("expiry_date")
    private String expiry_date;
    @SerializedName("is_expired")
    private boolean is_expired;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTags() {
        return tags;
    }

    public int getPlays() {
        return plays;
    }

    public int getStatus() {
        return status;
    }

    public Double getCurrent_price() {
        return current_price;
    }

    public Double getOriginal_price() {
        return original_price;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public boolean is_expired() {
        return is_expired;
    }
}
