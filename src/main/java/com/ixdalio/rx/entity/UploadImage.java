package com.ixdalio.rx.entity;

/** Where an uploaded image now lives (the "url" of an upload's answer). */
public class UploadImage {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
