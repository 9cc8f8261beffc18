package com.ixdalio.qx.download.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One queued or finished download (course section, plan section or document), grouped by
 * group_title for the lists. status: see Download's constants.
 */
@DatabaseTable(tableName = "downloaditem")
public class DownloadItem implements java.io.Serializable {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String group_title;
    @DatabaseField
    private int group_count;
    @DatabaseField
    private String type;
    @DatabaseField
    private int status;
    @DatabaseField
    private String download_url;
    @DatabaseField
    private String location;
    @DatabaseField
    private long download_size;
    @DatabaseField
    private int total_size;
    @DatabaseField
    private String img;
    @DatabaseField
    private String course_id;
    @DatabaseField
    private String chapter_id;
    @DatabaseField
    private String section_id;
    @DatabaseField
    private String pland_id;
    @DatabaseField
    private int sort;
    private boolean expanded;
    /** A row of the downloaded lists is a group's until the adapters set its children apart. */
    private boolean isParent = true;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getGroup_title() { return group_title; }
    public void setGroup_title(String group_title) { this.group_title = group_title; }
    public int getGroup_count() { return group_count; }
    public void setGroup_count(int group_count) { this.group_count = group_count; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getDownload_url() { return download_url; }
    public void setDownload_url(String download_url) { this.download_url = download_url; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public long getDownload_size() { return download_size; }
    public void setDownload_size(long download_size) { this.download_size = download_size; }
    public int getTotal_size() { return total_size; }
    public void setTotal_size(int total_size) { this.total_size = total_size; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getCourse_id() { return course_id; }
    public void setCourse_id(String course_id) { this.course_id = course_id; }
    public String getChapter_id() { return chapter_id; }
    public void setChapter_id(String chapter_id) { this.chapter_id = chapter_id; }
    public String getSection_id() { return section_id; }
    public void setSection_id(String section_id) { this.section_id = section_id; }
    public String getPland_id() { return pland_id; }
    public void setPland_id(String pland_id) { this.pland_id = pland_id; }
    public int getSort() { return sort; }
    public void setSort(int sort) { this.sort = sort; }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }
    public boolean isParent() { return isParent; }
    public void setParent(boolean parent) { isParent = parent; }
}
