package com.ixdalio.notyu.bbs.entity;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A topic of a BBS channel: its text (and the detail page's HTML), author, counts and the
 * reader's flags. The picture addresses of an answer are in image_urls; stored pictures come back
 * through getBbsImages().
 */
@DatabaseTable(tableName = "bbs_topic")
public class TabBBSTopicEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String channel_id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private String html;
    @DatabaseField
    private String created_at;
    @DatabaseField
    private String timestamp;
    @DatabaseField
    private Integer votes;
    @DatabaseField
    private Integer comments;
    @DatabaseField
    private Integer reads;
    @DatabaseField
    private Boolean has_voted;
    @DatabaseField
    private Boolean is_follow;
    @DatabaseField
    private Boolean is_nice;
    @DatabaseField
    private Boolean on_top;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Author author;
    @ForeignCollectionField(eager = true)
    private transient ForeignCollection<BbsImage> bbsImages;

    private List<String> image_urls;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getChannel_id() { return channel_id; }
    public void setChannel_id(String channel_id) { this.channel_id = channel_id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getHtml() { return html; }
    public void setHtml(String html) { this.html = html; }
    public String getCreated_at() { return created_at; }
    public String getTimestamp() { return timestamp; }
    public Integer getVotes() { return votes; }
    public void setVotes(Integer votes) { this.votes = votes; }
    public Integer getComments() { return comments; }
    public void setComments(int comments) { this.comments = comments; }
    public Integer getReads() { return reads; }
    public Boolean getHas_voted() { return has_voted; }
    public void setHas_voted(boolean has_voted) { this.has_voted = has_voted; }
    public Boolean getIs_follow() { return is_follow; }
    public void setIs_follow(Boolean is_follow) { this.is_follow = is_follow; }
    public Boolean getIs_nice() { return is_nice; }
    public Boolean getOn_top() { return on_top; }
    public Author getAuthor() { return author; }
    public ForeignCollection<BbsImage> getBbsImages() { return bbsImages; }
    public List<String> getImage_urls() { return image_urls; }
    public void setImage_urls(List<String> image_urls) { this.image_urls = image_urls; }
}
