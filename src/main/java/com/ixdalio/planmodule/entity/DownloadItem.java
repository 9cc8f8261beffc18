package com.ixdalio.planmodule.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One queued chapter download: its course and chapter, the state (Constants.DOWNLOAD_STATUS_*),
 * the sizes in bytes and, once finished, the local location of the video.
 */
@DatabaseTable(tableName = "download_item")
public class DownloadItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "course_id")
    private Course course;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "chapter_id")
    private Chapter chapter;
    @DatabaseField
    private Integer is_download_finish;
    @DatabaseField
    private int total_file_size;
    @DatabaseField
    private int download_file_size;
    @DatabaseField
    private String location;

    public DownloadItem() {
    }

    public DownloadItem(Course course, Chapter chapter, int total_file_size, int download_file_size, Integer is_download_finish) {
        this.course = course;
        this.chapter = chapter;
        this.total_file_size = total_file_size;
        this.download_file_size = download_file_size;
        this.is_download_finish = is_download_finish;
    }

    public int getId() { return id; }
    public Course getCourse() { return course; }
    public void setCourse(Course course) { this.course = course; }
    public Chapter getChapter() { return chapter; }
    public void setChapter(Chapter chapter) { this.chapter = chapter; }
    public Integer getIs_download_finish() { return is_download_finish; }
    public void setIs_download_finish(Integer is_download_finish) { this.is_download_finish = is_download_finish; }
    public int getTotal_file_size() { return total_file_size; }
    public void setTotal_file_size(int total_file_size) { this.total_file_size = total_file_size; }
    public int getDownload_file_size() { return download_file_size; }
    public void setDownload_file_size(int download_file_size) { this.download_file_size = download_file_size; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
}
