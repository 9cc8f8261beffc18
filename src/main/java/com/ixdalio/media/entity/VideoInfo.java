package com.ixdalio.media.entity;

import java.io.Serializable;

/**
 * What the player plays: title, duration ("HH:mm:ss"), video URL, slide pictures and the saved progress.
 */
public class VideoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String duration;
    private String video;
    private java.util.List<String> slides;
    private WatchingProgress study_progress;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public java.util.List<String> getSlides() { return slides; }
    public void setSlides(java.util.List<String> slides) { this.slides = slides; }
    public WatchingProgress getStudy_progress() { return study_progress; }
    public void setStudy_progress(WatchingProgress study_progress) { this.study_progress = study_progress; }
}
