package com.ixdalio.notyu.bbs.entity;

import java.io.Serializable;

/**
 * A topic as the "my comments" and "my follows" lists give it: the topic id, its title, the comment or the topic text, and the time.
 */
public class TabBbsCommentsAndFollowEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String topic_id;
    private String title;
    private String content;
    private String timestamp;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTopic_id() { return topic_id; }
    public void setTopic_id(String topic_id) { this.topic_id = topic_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
}
