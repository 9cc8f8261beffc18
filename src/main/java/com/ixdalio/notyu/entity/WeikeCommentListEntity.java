package com.ixdalio.notyu.entity;

import java.io.Serializable;

/**
 * A comment on a micro-course.
 */
public class WeikeCommentListEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String content;
    private String timestamp;
    private Integer votes;
    private Boolean has_voted;
    private com.ixdalio.notyu.bbs.entity.Author author;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public Integer getVotes() { return votes; }
    public void setVotes(Integer votes) { this.votes = votes; }
    public Boolean getHas_voted() { return has_voted; }
    public void setHas_voted(Boolean has_voted) { this.has_voted = has_voted; }
    public com.ixdalio.notyu.bbs.entity.Author getAuthor() { return author; }
    public void setAuthor(com.ixdalio.notyu.bbs.entity.Author author) { this.author = author; }
}
