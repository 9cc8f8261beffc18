package com.ixdalio.planmodule.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A course from the study history list, with the user's progress in percent.
 */
@DatabaseTable(tableName = "recent_course")
public class RecentCourse implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String image_url;
    @DatabaseField
    private String image_url_s;
    @DatabaseField
    private Double class_hours;
    @DatabaseField
    private Double study_progress;
    @DatabaseField
    private String user_name;
    @DatabaseField
    private String update_time;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getImage_url_s() { return image_url_s; }
    public void setImage_url_s(String image_url_s) { this.image_url_s = image_url_s; }
    public Double getClass_hours() { return class_hours; }
    public void setClass_hours(Double class_hours) { this.class_hours = class_hours; }
    public Double getStudy_progress() { return study_progress; }
    public void setStudy_progress(Double study_progress) { this.study_progress = study_progress; }
    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
    public String getUpdate_time() { return update_time; }
    public void setUpdate_time(String update_time) { this.update_time = update_time; }
}
