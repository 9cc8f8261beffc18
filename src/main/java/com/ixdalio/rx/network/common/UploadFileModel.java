package com.ixdalio.rx.network.common;

import com.ixdalio.rx.entity.UploadImage;
import com.ixdalio.rx.network.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a file upload: where the file now lives.
 */
public class UploadFileModel extends BaseModel {
    @SerializedName("url")
    private UploadImage url;

    public UploadImage getUrl() {
        return url;
    }
}
