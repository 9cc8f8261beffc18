/*
 * Prepares a video for the player activity and launches it. A constructor builds the VideoInfo
 * either from a Chapter, with its slides and saved study progress, or from a bare URI and title
 * with empty progress. withKeynote and withRecord install listeners and return the same object for
 * chaining, and play hands both to LscVideoPlayerActivity before starting it. The record listener
 * saves the playback position locally, broadcasts the change, uploads it, and marks the stored
 * record uploaded once the server accepts it.
 */
package com.ixdalio.planmodule.utils;

import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.media.utils.ToastUtils;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixdalio.media.entity.VideoInfo;
import com.ixdalio.media.entity.WatchingProgress;
import com.ixdalio.media.video.LscVideoPlayerActivity;
import com.ixdalio.media.video.OnLoadKeynoteHtmlListener;
import com.ixdalio.media.video.OnRecordProgressListener;
import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.db.StudyProgressHelper;
import com.ixdalio.planmodule.entity.Chapter;
import com.ixdalio.planmodule.entity.StudyProgress;
import com.ixdalio.planmodule.utils.https.HttpResponse;

import java.io.File;
import java.util.ArrayList;

public class VideoPlayerWrapper {
    private static final String TAG = "VideoPlayerWrapper";
    private Context context;

    /**
     * Set only by the Chapter constructor and null with the URI constructor. They name the local
     * ppt directory and go into the upload URL.
     */
    private String courseId;
    private String chapterId;

    private VideoInfo videoInfo;

    /**
     * These start as the chapter's script locations. For a local video, the keynote listener
     * overwrites them with local paths, and later calls keep those paths.
     */
    private CharSequence slidesJs;
    private CharSequence clickTimeJs;

    private OnLoadKeynoteHtmlListener loadKeynoteHtmlListener = null;
    private OnRecordProgressListener recordProgressListener = null;

    public VideoPlayerWrapper(Context context, Chapter chapter) {
        this.context = context;
        this.courseId = chapter.getCourse().getId();
        this.chapterId = chapter.getId();
        this.slidesJs = chapter.getSlides_js();
        this.clickTimeJs = chapter.getClicktime_js();

        this.videoInfo = new VideoInfo();    //平台组建
        this.videoInfo.setTitle(chapter.getTitle());
        this.videoInfo.setDuration(chapter.getDuration());

        this.videoInfo.setSlides(chapter.getSlides());
        this.videoInfo.setVideo(chapter.getVideoUrl());

        WatchingProgress study_progress = new WatchingProgress();    //平台组建，学习进度
        StudyProgress chapterStudyProgress = chapter.getStudy_progress();
        // Without saved progress, every progress field is the empty string, which the record
        // listener treats as having no stored position.
        if (chapterStudyProgress == null) {
            study_progress.setId("");
            study_progress.setLocation("");
            study_progress.setStatus("");
        } else {
            study_progress.setId(chapterStudyProgress.getId());
            study_progress.setLocation(chapterStudyProgress.getLocation());
            study_progress.setStatus(chapterStudyProgress.getStatus());
        }
        this.videoInfo.setStudy_progress(study_progress);
    }

    public VideoPlayerWrapper(Context context, String videoUri, String title) {
        this.context = context;
        this.videoInfo = new VideoInfo();    //平台组建
        this.videoInfo.setTitle(title);
        this.videoInfo.setDuration("");
        this.videoInfo.setSlides(new ArrayList<String>());
        this.videoInfo.setVideo(videoUri);
        WatchingProgress study_progress = new WatchingProgress();    //平台组建，学习进度
        study_progress.setId("");
        study_progress.setLocation("");
        study_progress.setStatus("");
        this.videoInfo.setStudy_progress(study_progress);
    }

    /**
     * The player calls onLoadKeynoteHtml with a position, and the listener fills the asset
     * template 1/1.html. A missing template gives an empty string instead of failing.
     */
    public VideoPlayerWrapper withKeynote() {
        loadKeynoteHtmlListener = new OnLoadKeynoteHtmlListener() {
            @Override
            public String onLoadKeynoteHtml(String time) {
                String htmlStr = FileUtil.getFromAssets(context, "1/1.html");
                if (htmlStr == null) {
                    Log.w(TAG, "onLoadKeynoteHtml: Keynote html not found from assets.");
                    htmlStr = "";
                } else {
                    String imageUri;
                    // For a local video, scripts and images are taken from <app
                    // dir>/course/<courseId>/<chapterId>/ppt/, under its js and images subfolders.
                    if (videoInfo.getVideo().startsWith("file://")) {
                        String pptPath = DirUtils.appFileDir.getAbsolutePath() + File.separator + "course" + File.separator
                                + courseId + File.separator + chapterId
                                + File.separator + "ppt" + File.separator;
                        slidesJs = pptPath + "js/slides.js";
                        clickTimeJs = pptPath + "js/clicktime.js";
                        imageUri = pptPath + "images/";
                    } else {
                        // For a remote video, the image base is the first slide URL cut after its
                        // last slash, so .../slides/1.jpg gives .../slides/. The slide list must
                        // then be non-empty, or get(0) throws.
                        imageUri = videoInfo.getSlides().get(0);
                        imageUri = imageUri.substring(0, imageUri.lastIndexOf("/") + 1);
                    }
                    // Every occurrence of each placeholder is replaced, and ${position} receives
                    // the time string the player passed in.
                    htmlStr = htmlStr.replace("${slide_path}", slidesJs);
                    htmlStr = htmlStr.replace("${clicktime_path}", clickTimeJs).
                            replace("${img_path}", imageUri).
                            replace("${position}", time);
                    Log.d(TAG, "onLoadKeynoteHtml: htmlStr=" + htmlStr);
                }
                return htmlStr;
            }
        };
        return this;
    }

    public VideoPlayerWrapper withRecord() {
        recordProgressListener = new OnRecordProgressListener() {
            @Override
            public void onRecordProgressListener(final VideoInfo videoInfo, final int playTime, final int maxTime) {
                HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (playTime < 0) {
                            return;
                        }
                        long max_time = maxTime;
                        // A maxTime below 1 is replaced by the duration read as H:M:S, so
                        // "01:02:03" gives 3723 seconds. If parsing fails partway, the parts added
                        // before the failure are kept.
                        if (max_time < 1) {
                            try {
                                String[] times = videoInfo.getDuration().split(":");
                                max_time += Long.parseLong(times[0]) * 3600;
                                max_time += Long.parseLong(times[1]) * 60;
                                max_time += Long.parseLong(times[2]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        StudyProgress sp = new StudyProgress();
                        WatchingProgress progress = videoInfo.getStudy_progress();
                        sp.setId(progress.getId());
                        sp.setLocation(progress.getLocation());
                        sp.setUploaded(progress.isUploaded());
                        sp.setStatus("incomplete");
                        long playSeconds = playTime;
                        // Playback counts as completed once it is within the last 60 seconds or
                        // more than 5 seconds past the end, and the position is then clamped to
                        // the full length. With max_time 600, 540 completes and is stored as 600,
                        // while 539 stays incomplete at 539.
                        if (playSeconds > 1 && max_time > 1 && (max_time - playSeconds <= 60 || playSeconds > max_time + 5)) {
                            sp.setStatus("completed");
                            playSeconds = max_time;
                        }
                        // A position of 0 is stored as 1, so every saved record has a positive
                        // location.
                        if (playSeconds < 1) {
                            playSeconds = 1;
                        }
                        /*
                         * 如果没有已存的学习进度，或者当前学习进度时间不小于已存进度，则更新
                         */
                        if (!StringUtils.isBlank(sp.getLocation()) && playSeconds < Double.parseDouble(sp.getLocation())) {
                            // A position earlier than the stored one is discarded, so stored 300
                            // with play 250 saves nothing, and saved progress never moves
                            // backwards.
                            return;
                        }

                        sp.setLocation(String.valueOf(playSeconds));
                        /*
                         * 添加上传状态，上传失败的重新上传
                         */
                        sp.setUploaded(false);
                        /*
                         * 添加到本地数据库
                         */
                        new StudyProgressHelper(context).insertOrUpdateStudyProgress(sp);
                        //发广播
                        Intent intent = new Intent("VideoPlayerAction");
                        // The broadcast carries only the action name, with no extras, and is sent
                        // after the local save.
                        context.sendBroadcast(intent);
                        Log.i("vp", "saveLearningProgress_local");
                        /*
                         * 获取登录用户后上传
                         */
                        PreferenceUtils preferenceUtils = new PreferenceUtils(context);
                        // The local save and broadcast have already happened, so a missing login
                        // or no network only skips the upload and leaves the record marked not
                        // uploaded.
                        String loginName = preferenceUtils.getToBUser();
                        if (StringUtils.isBlank(loginName)) {
                            ToastUtils.showToast(context,"用户信息为空.");
                            return;
                        }
                        if (!NetUtil.isNetworkAvalibleService(context)) {
                            return;
                        }
                        //向服务器上传
                        if (!StringUtils.isBlank(loginName)) {
                            // The position is sent as whole seconds in the URL built by
                            // MApi.saveProgress, together with the login name and the course and
                            // chapter ids.
                            HttpUtil.saveProgress(sp,
                                    MApi.saveProgress(loginName, courseId, chapterId, (int) (playSeconds)),
                                    new HttpUtil.HttpsListener() {

                                        @Override
                                        protected void onPreGet() {
                                            super.onPreGet();
                                        }

                                        @Override
                                        protected void onPostGet(StudyProgress studyProgress, HttpResponse httpResponse) {
                                            super.onPostGet(httpResponse);
                                            Log.i("vp", "saveLearningProgress_server" + httpResponse.getResponseBody());
                                            // Only a 200 or 201 response whose body parses to ret
                                            // 0 marks the record uploaded and saves it again. Any
                                            // other outcome leaves the local record marked not
                                            // uploaded.
                                            switch (httpResponse.getResponseCode()) {
                                                case 200:
                                                case 201:
                                                    String body = httpResponse.getResponseBody();
                                                    ResponseJsonUtil responseJson = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
                                                    if (responseJson.getRet() == 0) {
                                                        /*
                                                         * 设置学习进度已上传
                                                         */
                                                        studyProgress.setUploaded(true);
                                                        new StudyProgressHelper(context).insertOrUpdateStudyProgress(studyProgress);
                                                    }
                                                    break;
                                            }
                                        }

                                    });
                        }

                    }
                });
            }
        };
        return this;
    }

    /**
     * Both listeners go to static setters before learn starts the player. A wrapper without
     * withKeynote or withRecord passes null for that listener.
     */
    public void play() {
        LscVideoPlayerActivity.setOnLoadKeynoteHtmlListener(loadKeynoteHtmlListener);
        LscVideoPlayerActivity.setOnRecordProgressListener(recordProgressListener);
        LscVideoPlayerActivity.learn(context, videoInfo);
    }
}
