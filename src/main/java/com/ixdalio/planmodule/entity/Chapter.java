/*
 * ORMLite mapping for a chapter row in the chapter table. Foreign columns link each chapter to its
 * Course, an optional DownloadItem and a StudyProgress. Besides the accessors, its one computed
 * value is getVideoUrl, which percent-encodes the stored video path but keeps the scheme and path
 * separators readable. The slides list exists only in memory and is not stored.
 */
package com.ixdalio.planmodule.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

@DatabaseTable(tableName="chapter")
public class Chapter implements Serializable {

	/**
	 * 章节
	 */
	private static final long serialVersionUID = 7656150500473669353L;
	
	// 数据库自增主键，列名为id
	@DatabaseField(columnName="id",generatedId = true)
	private int tid;
	
	/** 章节id **/
	@DatabaseField(columnName="chapter_id",uniqueCombo=true)
	private String id;
	
	/**
	 * 章节顺序
	 */
	@DatabaseField
	private String sequence;
	
	/**
	 * 章节名称
	 */
	@DatabaseField
	private String title;
	
	/**
	 * 所属的课程
	 */
	@DatabaseField(foreign = true,uniqueCombo=true)
	private Course course;
	
	/**
	 * 时长
	 */
	@DatabaseField
	private String duration;
	
	/**
	 * Only the item's id is stored in this row, so a chapter read from the database carries a
	 * DownloadItem with just that id set unless it is fetched separately.
	 */
	@DatabaseField(foreign = true, foreignColumnName = "id")
	private DownloadItem downloadItem;
	
	@DatabaseField
	private String slides_js;
	
	@DatabaseField
	private String clicktime_js;
	
	@DatabaseField
	private String video;
	
	/**
	 * Has no DatabaseField, so it is empty again when the chapter is read back from the database.
	 */
	private List<String> slides;
	
	/**
	 * Like downloadItem, only the progress row's id is stored here.
	 */
	@DatabaseField(foreign = true, foreignColumnName = "id")
	private StudyProgress study_progress;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getSlides_js() {
		return slides_js;
	}

	public void setSlides_js(String slides_js) {
		this.slides_js = slides_js;
	}

	public String getClicktime_js() {
		return clicktime_js;
	}

	public void setClicktime_js(String clicktime_js) {
		this.clicktime_js = clicktime_js;
	}

	public String getVideo() {
		return video;
	}
	
	public String getVideoUrl(){
		String encodeVideo = video;
		try {
			encodeVideo = URLEncoder.encode(encodeVideo,"utf-8").replaceAll("\\+", "%20");
			encodeVideo = encodeVideo.replaceAll("%3A", ":").replaceAll("%2F", "/");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    return encodeVideo;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public List<String> getSlides() {
		return slides;
	}

	public void setSlides(List<String> slides) {
		this.slides = slides;
	}

	public StudyProgress getStudy_progress() {
		return study_progress;
	}

	public void setStudy_progress(StudyProgress study_progress) {
		this.study_progress = study_progress;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public DownloadItem getDownloadItem() {
		return downloadItem;
	}

	public void setDownloadItem(DownloadItem downloadItem) {
		this.downloadItem = downloadItem;
	}

	public Course getCourse() {
		return course;
	}
     
}
