package com.ixdalio.rx.entity;

import java.io.Serializable;

/**
 * A topic of the circle (圈子) in the old list form. image_urls holds URLs separated by '|';
 * is_block 1 or 2 marks a topic that may not be opened.
 */
public class CornerTopic implements Serializable {
    private String id;
    private String title;
    private String content;
    private String source;
    private String create_time;
    private String image_urls;
    private Author author;
    private Integer reads;
    private Integer comments;
    private Integer votes;
    private Boolean has_voted;
    private Boolean on_top;
    private Boolean is_nice;
    private int is_block;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getSource() { return source; }
    public String getCreate_time() { return create_time; }
    public String getImage_urls() { return image_urls; }
    public Author getAuthor() { return author; }
    public Integer getReads() { return reads; }
    public Integer getComments() { return comments; }
    public void setComments(Integer comments) { this.comments = comments; }
    public Integer getVotes() { return votes; }
    public void setVotes(Integer votes) { this.votes = votes; }
    public Boolean isHas_voted() { return has_voted; }
    public Boolean isOn_top() { return on_top; }
    public Boolean is_nice() { return is_nice; }
    public int getIs_block() { return is_block; }
}
