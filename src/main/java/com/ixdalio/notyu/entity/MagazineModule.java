package com.ixdalio.notyu.entity;

import java.io.Serializable;

/**
 * The magazine tile of the home screen. T is the type of its picture references.
 */
public class MagazineModule<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private T image_url;
    private T bg_url;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public T getImage_url() { return image_url; }
    public T getBg_url() { return bg_url; }
}
