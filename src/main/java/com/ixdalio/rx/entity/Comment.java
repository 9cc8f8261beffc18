package com.ixdalio.rx.entity;

import java.io.Serializable;

/**
 * A comment of the old API: on a course, or on an answer of an appeal (appeal_id set).
 */
public class Comment implements Serializable {
    private String id;
    private String appeal_id;
    private String content;
    private String create_time;
    private Author author;

    public String getId() { return id; }
    public String getAppeal_id() { return appeal_id; }
    public String getContent() { return content; }
    public String getCreate_time() { return create_time; }
    public Author getAuthor() { return author; }
}
