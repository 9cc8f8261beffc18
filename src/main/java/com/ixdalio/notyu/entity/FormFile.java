package com.ixdalio.notyu.entity;

import com.ixdalio.planmodule.utils.HttpUtil;

import java.io.InputStream;
import java.io.Serializable;

/**
 * A file to upload as one part of a multipart form: its data, file name, form field and type.
 */
public class FormFile implements Serializable, HttpUtil.FilePart {

    private static final long serialVersionUID = 1L;

    private final transient InputStream inStream;
    private final String filname;
    private final String parameterName;
    private final String contentType;

    public FormFile(InputStream inStream, String filname, String parameterName, String contentType) {
        this.inStream = inStream;
        this.filname = filname;
        this.parameterName = parameterName;
        this.contentType = contentType;
    }

    @Override
    public InputStream getInStream() { return inStream; }
    @Override
    public String getFilname() { return filname; }
    @Override
    public String getParameterName() { return parameterName; }
    @Override
    public String getContentType() { return contentType; }
}
