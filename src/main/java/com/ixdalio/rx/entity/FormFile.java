package com.ixdalio.rx.entity;

import com.ixdalio.planmodule.utils.HttpUtil;

import java.io.InputStream;

/** A file sent as one form field of an upload (MApi.uploadFile). */
public class FormFile implements HttpUtil.FilePart {
    private final InputStream inStream;
    private final String filname;
    private final String parameterName;

    public FormFile(InputStream inStream, String filname, String parameterName) {
        this.inStream = inStream;
        this.filname = filname;
        this.parameterName = parameterName;
    }

    @Override
    public InputStream getInStream() {
        return inStream;
    }

    @Override
    public String getFilname() {
        return filname;
    }

    @Override
    public String getParameterName() {
        return parameterName;
    }

    @Override
    public String getContentType() {
        return "application/octet-stream";
    }
}
