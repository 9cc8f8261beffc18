package com.ixdalio.notyu.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A micro-course: a short video in a channel.
 */
@DatabaseTable(tableName = "weike_course")
public class WeikeCourseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String channel_id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String desc;
    @DatabaseField
    private String tag;
    @DatabaseField
    private String teacher;
    @DatabaseField
    private String duration;
    @DatabaseField
    private String image_url;
    @DatabaseField
    private String image_url_s;
    @DatabaseField
    private String video;
    @DatabaseField
    private String timestamp;
    @DatabaseField
    private Integer votes;
    @DatabaseField
    private Integer plays;
    @DatabaseField
    private Boolean has_voted;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getChannel_id() { return channel_id; }
    public void setChannel_id(String channel_id) { this.channel_id = channel_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getTeacher() { return teacher; }
    public void setTeacher(String teacher) { this.teacher = teacher; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getImage_url_s() { return image_url_s; }
    public void setImage_url_s(String image_url_s) { this.image_url_s = image_url_s; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public Integer getVotes() { return votes; }
    public void setVotes(Integer votes) { this.votes = votes; }
    public Integer getPlays() { return plays; }
    public void setPlays(Integer plays) { this.plays = plays; }
    public Boolean getHas_voted() { return has_voted; }
    public void setHas_voted(Boolean has_voted) { this.has_voted = has_voted; }

    /** The address of the video to play. */
    public String getVideoUrl() { return video; }
}
