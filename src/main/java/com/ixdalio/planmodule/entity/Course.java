package com.ixdalio.planmodule.entity;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A course of a plan as the plan and course info answers give it. The chapters of the answer are
 * in {@code chapters}; those stored with the course come back through {@code getChapters2()}.
 */
@DatabaseTable(tableName = "course")
public class Course implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String entity_id;
    @DatabaseField
    private String plan_id;
    @DatabaseField
    private String user_name;
    @DatabaseField
    private String name;
    @DatabaseField
    private String desc;
    @DatabaseField
    private String image_url;
    @DatabaseField
    private String image_url_s;
    @DatabaseField
    private String preview_url;
    @DatabaseField
    private Double class_hours;
    @DatabaseField
    private Double class_fee;
    @DatabaseField
    private Integer duration;
    @DatabaseField
    private Boolean is_required;
    @DatabaseField
    private boolean has_weike;
    @DatabaseField
    private String weike_id;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Teacher teacher;
    @ForeignCollectionField(eager = true)
    private transient ForeignCollection<Chapter> chapters2;

    private List<Chapter> chapters;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getEntity_id() { return entity_id; }
    public void setEntity_id(String entity_id) { this.entity_id = entity_id; }
    public String getPlan_id() { return plan_id; }
    public void setPlan_id(String plan_id) { this.plan_id = plan_id; }
    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getImage_url_s() { return image_url_s; }
    public void setImage_url_s(String image_url_s) { this.image_url_s = image_url_s; }
    public String getPreview_url() { return preview_url; }
    public void setPreview_url(String preview_url) { this.preview_url = preview_url; }
    public Double getClass_hours() { return class_hours; }
    public void setClass_hours(Double class_hours) { this.class_hours = class_hours; }
    public Double getClass_fee() { return class_fee; }
    public void setClass_fee(Double class_fee) { this.class_fee = class_fee; }
    public Integer getDuration() { return duration; }
    public void setDuration(Integer duration) { this.duration = duration; }
    public Boolean isIs_required() { return is_required; }
    public void setIs_required(boolean is_required) { this.is_required = is_required; }
    public boolean has_weike() { return has_weike; }
    public String getWeike_id() { return weike_id; }
    public Teacher getTeacher() { return teacher; }
    public void setTeacher(Teacher teacher) { this.teacher = teacher; }
    public List<Chapter> getChapters() { return chapters; }
    public void setChapters(List<Chapter> chapters) { this.chapters = chapters; }
    public ForeignCollection<Chapter> getChapters2() { return chapters2; }
}
