package com.ixdalio.rx.entity;

import java.io.Serializable;

/**
 * A favourite course or news item of the old API (tags separated by '|').
 */
public class CourseOrNews implements Serializable {
    private String id;
    private String title;
    private String image_url;
    private String tags;
    private String source;
    private String create_time;
    private int plays;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getImage_url() { return image_url; }
    public String getTags() { return tags; }
    public String getSource() { return source; }
    public String getCreate_time() { return create_time; }
    public int getPlays() { return plays; }
}
