package com.ixdalio.notyu.entity;

import java.io.Serializable;

/**
 * A channel tile of the home and discovery screens (a BBS channel, or the training entry). T is
 * the type of its picture references (addresses as text in the answers).
 */
public class ChannelModule<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String desc;
    private T image_url;
    private T bg_url;

    public ChannelModule() {
    }

    public ChannelModule(String name) {
        this.name = name;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public T getImage_url() { return image_url; }
    public T getBg_url() { return bg_url; }
}
