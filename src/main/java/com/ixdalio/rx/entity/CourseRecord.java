package com.ixdalio.rx.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Where the user stopped in a course section (rongxue.db, table course_record): position in
 * seconds, the progress text such as "45%" and the time saved ("yyyy-MM-dd HH:mm:ss").
 */
@DatabaseTable(tableName = "course_record")
public class CourseRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "course_id")
    private String courseId;
    @DatabaseField(columnName = "chapter_id")
    private String chapterId;
    @DatabaseField(columnName = "section_id")
    private String sectionId;
    @DatabaseField(columnName = "create_time")
    private String create_time;
    @DatabaseField
    private String courseName;
    @DatabaseField
    private String courseLogo;
    @DatabaseField
    private String courseLength;
    @DatabaseField
    private int playPosition;
    @DatabaseField
    private String playProgress;

    public int getId() { return id; }
    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getChapterId() { return chapterId; }
    public void setChapterId(String chapterId) { this.chapterId = chapterId; }
    public String getSectionId() { return sectionId; }
    public void setSectionId(String sectionId) { this.sectionId = sectionId; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public String getCourseLogo() { return courseLogo; }
    public void setCourseLogo(String courseLogo) { this.courseLogo = courseLogo; }
    public String getCourseLength() { return courseLength; }
    public void setCourseLength(String courseLength) { this.courseLength = courseLength; }
    public int getPlayPosition() { return playPosition; }
    public void setPlayPosition(int playPosition) { this.playPosition = playPosition; }
    public String getPlayProgress() { return playProgress; }
    public void setPlayProgress(String playProgress) { this.playProgress = playProgress; }
}
