package com.ixdalio.notyu.entity;

import java.io.Serializable;

/**
 * A message to the user.
 */
public class NoticeMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    private java.util.Date published_at;
    private boolean have_read;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public java.util.Date getPublished_at() { return published_at; }
    public void setPublished_at(java.util.Date published_at) { this.published_at = published_at; }
    public boolean getHave_read() { return have_read; }
    public void setHave_read(boolean have_read) { this.have_read = have_read; }
}
