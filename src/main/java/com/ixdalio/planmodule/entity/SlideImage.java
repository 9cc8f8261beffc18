package com.ixdalio.planmodule.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One slide picture of a chapter, kept for offline playing.
 */
@DatabaseTable(tableName = "slide_image")
public class SlideImage implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private int tid;
    @DatabaseField
    private String courseId;
    @DatabaseField
    private String chapterId;
    @DatabaseField
    private String url;

    public int getTid() { return tid; }
    public void setTid(int tid) { this.tid = tid; }
    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getChapterId() { return chapterId; }
    public void setChapterId(String chapterId) { this.chapterId = chapterId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
