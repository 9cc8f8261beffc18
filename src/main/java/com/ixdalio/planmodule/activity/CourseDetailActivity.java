/*
 * Shows one course's details: it fills the header from the local database first, then fetches the
 * course once from the server, merges it into the database, and re-reads the database to refresh
 * the screen. Database reads run on the HttpUtil thread pool and post their results to a
 * main-thread Handler, which updates the views, the chapter listener and the three-tab pager. The
 * network reply reconciles each chapter's study progress with the stored row, either overwriting
 * the local row or uploading the local position. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy refreshes the pager's first page after video playback actions.
 */
package com.ixdalio.planmodule.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.adapter.CourseDetailPagerAdapter;
import com.ixdalio.planmodule.base.NotyuFragmentActivity;
import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.db.StudyProgressHelper;
import com.ixdalio.planmodule.entity.Chapter;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.entity.SlideImage;
import com.ixdalio.planmodule.entity.StudyProgress;
import com.ixdalio.planmodule.entity.Teacher;
import com.ixdalio.planmodule.utils.Constants;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.planmodule.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.Tool;
import com.ixdalio.planmodule.utils.Utils;
import com.ixdalio.planmodule.utils.VideoPlayerWrapper;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class CourseDetailActivity extends NotyuFragmentActivity implements View.OnClickListener {
    private String TAG = "CourseDetailActivity";

    /**
     * Posted by the local database load; arg1 is 1 when the first loaded chapter has no video,
     * which makes the handler show the not-downloaded tip.
     */
    private final static int MESSAGE_NATIVE_DATA_FINISH = 101;
    /**
     * Posted after the server reply has been merged into the database; the handler reacts by
     * reading the database again.
     */
    private final static int MESSAGE_NET_DATA_FINISH = 102154;
    /**
     * Sent with a 500 ms delay after the header is filled, to push the description and course id
     * into the pager adapter.
     */
    private final static int MESSAGE_SET = 102;

    /**
     * Called on the main thread with the chapter list copied from the local course each time the
     * local load finishes with a course.
     */
    public interface ChapterDataChangeListener {
    	public void chapterChange(List<Chapter>chapters);
    }
    private ChapterDataChangeListener changeListener;
    
    public void setChapterChangeListner(ChapterDataChangeListener changeListener){
    	this.changeListener = changeListener;
    }

    /**
     * Copy of the local course's getChapters2() made on the worker thread and handed to
     * changeListener.
     */
    private List<Chapter> chapters;

    private Button back_button;

    private LinearLayout left_btn_layout;
    private TextView left_btn_tv;
    private Button course_detail_select_button = null;
    private TabPageIndicator course_detail_indicator;
    private ViewPager course_detail_pager;
    private CourseDetailPagerAdapter courseDetailPagerAdapter;

    private ImageView coursedetail_courseicon_iv = null;

    private TextView coursedetail_teacher_tv;
    private TextView coursedetail_totaltime_tv;

    private TextView coursedetail_coursename_tv;
    private TextView coursedetail_learnprogress_tv;
    private TextView coursedetail_learnfinished_tv;
    private TextView coursedetail_download_tv = null;

    private LinearLayout course_detail_refresdata_linlay;

    /**
     * Course description; null when initData builds the adapter, so it only reaches the adapter
     * through MESSAGE_SET after a load.
     */
    private String FCourseDesc;

    private String CourseId;

    private String teacherName;

    /**
     * Read from the "planStatus" extra with default 0; the value 2 switches the progress labels to
     * placeholders.
     */
    private int planStatus;

    /**
     * When true, the select button is shown once the local course has loaded.
     */
    private boolean showSelect = false; //是否显示


    /**
     * Course icon path; used as is, or appended to Constants.COURSE_RES_BASEURL when fromHome is
     * set.
     */
    private String imageUrl;
    private boolean showDown;

    private boolean fromHome;

    /**
     * Written by the worker thread and by the network callback, read by the handler, onPause and
     * onPreviewClick; null until a load or merge succeeds.
     */
    private Course course_info;

    private Context context;

    /**
     * Plays the loaded course's preview URL; with no course loaded yet or a blank URL it shows a
     * "no preview" toast instead.
     */
    public void onPreviewClick(View v) {
        if (course_info != null && !StringUtils.isBlank(course_info.getPreview_url())) {
            VideoPlayerWrapper vpw = new VideoPlayerWrapper(context, course_info.getPreview_url(), course_info.getName());
            vpw.play();
        } else {
            Toast.makeText(context, "暂无预览", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_detail_activity);
        context = this;
        Intent intent = getIntent();
        CourseId = intent.getStringExtra("CourseId");
        planStatus = intent.getIntExtra("planStatus", 0); //获取计划状态
        imageUrl = intent.getStringExtra("imageUrl");
        showDown = intent.getBooleanExtra("showDown", false);
        showSelect = intent.getBooleanExtra("showSelect", false);
        fromHome = intent.getBooleanExtra("fromHome", false);
       
        //初始化界面信息
        initView();

        initListener();
        //列表显示的数据
        initData();
        getNativeCourseInfo(true);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        videoPlayerReceiver = new VideoPlayerReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("VideoPlayerAction");

        registerReceiver(videoPlayerReceiver, filter);
    }

    /**
     * Binds every view, hides the download label and loads the icon; an empty or null imageUrl
     * leaves the layout's own image in place.
     */
    private void initView() {
        //获取页面组件
        back_button = (Button) findViewById(R.id.left_btn);
        left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
        left_btn_tv.setText(getString(R.string.course_detail_title_lable));

        course_detail_select_button = (Button) findViewById(R.id.course_detail_select_button);

        coursedetail_courseicon_iv = (ImageView) findViewById(R.id.coursedetail_courseicon_iv);

        coursedetail_teacher_tv = (TextView) findViewById(R.id.coursedetail_teacher_tv);
        coursedetail_totaltime_tv = (TextView) findViewById(R.id.coursedetail_totaltime_tv);

        coursedetail_coursename_tv = (TextView) findViewById(R.id.coursedetail_coursename_tv);
        coursedetail_learnprogress_tv = (TextView) findViewById(R.id.coursedetail_learnprogress_tv);
        coursedetail_learnfinished_tv = (TextView) findViewById(R.id.coursedetail_learnfinished_tv);
        coursedetail_download_tv = (TextView) findViewById(R.id.coursedetail_download_tv);
        coursedetail_download_tv.setVisibility(View.GONE);

        course_detail_refresdata_linlay = (LinearLayout) findViewById(R.id.course_detail_refresdata_linlay);

        course_detail_indicator = (TabPageIndicator) findViewById(R.id.course_detail_indicator);
        course_detail_pager = (ViewPager) findViewById(R.id.course_detail_pager);

        // With fromHome, a stored value "a.png" is loaded from Constants.COURSE_RES_BASEURL +
        // "a.png"; R.drawable.course_null is passed as the placeholder in both branches.
        if (imageUrl != null && !"".equals(imageUrl)) {
            if (fromHome) {
                ImageUtil.setImage(Constants.COURSE_RES_BASEURL+imageUrl, coursedetail_courseicon_iv,R.drawable.course_null);
            }else {
                ImageUtil.setImage(imageUrl, coursedetail_courseicon_iv,R.drawable.course_null);
            }

        }
    }

    /**
     * Public setter that puts already formatted position and finished values into the two progress
     * labels through their format strings.
     */
    public void reProgress(String location, String durition) {
        coursedetail_learnprogress_tv.setText(String.format(context
						.getString(R.string.course_detail_progress_lable),
                location));
        coursedetail_learnfinished_tv.setText(String.format(
				getString(R.string.course_detail_learnfinished_lable),
                durition));
    }


    /**
     * Builds the pager with three tabs (chapters, course description, teacher description) and
     * ties the tab indicator to it.
     */
    private void initData() {
        //创建适配器赋值适配器,创建的时候传入参与课程的ID,显示的下载状态信息
        courseDetailPagerAdapter = new CourseDetailPagerAdapter(getSupportFragmentManager(), new String[]{getString(R.string.course_detail_chapter_lable), getString(R.string.course_detail_desc_lable), getString(R.string.course_detail_teacher_desc_lable)}, CourseId, FCourseDesc, showDown);


        //绑定适配器
        course_detail_pager.setAdapter(courseDetailPagerAdapter);
        // A limit of 3 with three tabs keeps every tab's page alive instead of destroying pages
        // that scroll off screen.
        course_detail_pager.setOffscreenPageLimit(3);


        courseDetailPagerAdapter.finishUpdate(course_detail_pager);

        // The indicator is attached only after the adapter is set on the pager.
        course_detail_indicator.setViewPager(course_detail_pager);


    }

    private void initListener() {
        //设置所有组件的监听
        left_btn_layout.setOnClickListener(this);
        course_detail_select_button.setOnClickListener(this);
        coursedetail_download_tv.setOnClickListener(this);
    }


    //读取课程信息
    public void getNativeCourseInfo(Boolean needRemoteRefresh) {
        if (StringUtils.isBlank(loginName)) {
            ToastUtils.showToast(context, "用户信息为空.");
            return;
        }

        //异步加载数据
        HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //获取课程信息
                course_info = DbManagerHelp.queryCourseByCourseId(context, CourseId, loginName);

                Teacher teacher = DbManagerHelp.queryTeacherByCoureseId(context, CourseId);
                // teacherName keeps its earlier value when no teacher row exists.
                if (teacher != null)
                    teacherName = teacher.getName();

                int arg1 = 0;
                //当获取的数据不为空的时候刷新存在的数据
                if (course_info != null && course_info.getName() != null) {
                    //获取课程介绍
                    FCourseDesc = course_info.getDesc();
                    //获取课程章节信息
                    chapters = new ArrayList<Chapter>(course_info.getChapters2());
                    if (chapters.size() >= 1 && chapters.get(0).getVideo() == null) {
                        arg1 = 1;
                    }
                }

                // The handler field runs on the main thread, so the view updates in handleMessage
                // are made from there, not from this pool thread.
                Message msg = new Message();
                msg.what = MESSAGE_NATIVE_DATA_FINISH;
                msg.arg1 = arg1;
                handler.sendMessage(msg);
            }
        });
    }

    private VideoPlayerReceiver videoPlayerReceiver;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayerReceiver != null) {
            unregisterReceiver(videoPlayerReceiver);
        }
    }

    /**
     * Requests the course from the server; clearing LOADNET first means later local-load messages
     * do not start another request.
     */
    private void getDataByNet(String courseId) {
        if (StringUtils.isBlank(loginName)) {
            ToastUtils.showToast(context, "用户信息为空.");
            return;
        }

        LOADNET = false;
        //请求服务器的数据
        httpsRequestAsyncTask = HttpUtil.getHttpsData(MApi.courseInfo(courseId, loginName), new HttpUtil.HttpsListener() {
            @Override
            protected void onPreGet() {
                // The loading layout stays visible until one of the reply branches below hides it.
                super.onPreGet();
                course_detail_refresdata_linlay.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostGet(HttpResponse hr) {
                super.onPostGet(hr);
                // A null response means the request failed; the loader is hidden and a retry toast
                // is shown.
                if (hr == null) {
                    course_detail_refresdata_linlay.setVisibility(View.GONE);
                    Toast.makeText(context, "请求失败,稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (hr.getResponseCode()) {
                    case 200:
                        String json = hr.getResponseBody();
                        // Response parsing goes through ResponseJsonUtil; a ret of 0 is taken as
                        // success and the course is read from the "course" node.
                        ResponseJsonUtil rj = new ResponseJsonUtil(json, "RONGXUENEW_JSON");
                        if (rj.getRet() == 0) {
                            // The previous local course is kept in tmpC so its local data can be
                            // merged into the server copy.
                            Course tmpC = course_info;
                            course_info = (Course) rj.toJsonNode(rj.getRootNode(), "course",
                                    new TypeToken<Course>() {
                                    }.getType());
                            if (course_info != null) {
                                //声明结果
                                int arg1 = -1;
                                try {
                                    //当tmpC不为空时,合并本地已有的课程信息
                                    if (tmpC != null) {
                                        // Utils.copyCourse merges the server course with the local
                                        // one, and its result replaces course_info.
                                        course_info = Utils.copyCourse(course_info, tmpC);
                                    }

                                    //获取讲课老师
                                    Teacher teacher = course_info.getTeacher();
                                    if (null != teacher) {
                                        teacherName = teacher.getName();
                                        // The teacher row is keyed by the course id, so the stored
                                        // teacher is replaced by the server one for this course.
                                        teacher.setId(course_info.getId());
                                        //根据最新的自己更新数据
                                        DbManagerHelp.deleteAndAddTeacher(context, teacher);
                                    }
                                    //讲师数据更新

                                    arg1 = 0;
                                    //更新数据库的所有字段,以当前字段为主,传入课程ID
                                    for (Chapter mChapter : course_info.getChapters()) {
                                        if (mChapter.getVideo() == null) {
                                            arg1 = 1;
                                        } else {
                                            // Slide URLs are stored one row per URL, keyed by
                                            // course id and chapter id.
                                            List<String> mSlides = mChapter.getSlides();
                                            if (null != mSlides) {
                                                for (String slide : mSlides) {
                                                    SlideImage slideImage = new SlideImage();
                                                    slideImage.setCourseId(course_info.getId());
                                                    slideImage.setChapterId(mChapter.getId());
                                                    slideImage.setUrl(slide);
                                                    DbManagerHelp.addOrUpdateSlideImage(context, slideImage);
                                                }
                                            }
                                        }

                                        // Local chapters come from getChapters(), falling back to
                                        // a copy of getChapters2() when that is null; with no
                                        // local course there is nothing to restore.
                                        List<Chapter> tmpChapters = null;
                                        if (tmpC != null) {
                                            tmpChapters = tmpC.getChapters();
                                            if (tmpChapters == null) {
                                                tmpChapters = new ArrayList<Chapter>(tmpC.getChapters2());
                                            }
                                        }
                                        if (tmpChapters != null) {
                                            // The first local chapter with the same id and a
                                            // download item gives its download item and video to
                                            // the server chapter, so existing downloads survive
                                            // the refresh.
                                            for (Chapter tmpCha : tmpChapters) {
                                                if (tmpCha.getId().equals(mChapter.getId())) {
                                                    if (tmpCha.getDownloadItem() != null) {
                                                        mChapter.setDownloadItem(tmpCha.getDownloadItem());
                                                        mChapter.setVideo(tmpCha.getVideo());
                                                        break;
                                                    }
                                                }
                                            }

                                        }


                                        StudyProgress studyProgress = mChapter.getStudy_progress();
                                        if (studyProgress != null) {
                                            // The progress id joins course and chapter ids; course
                                            // "c1" and chapter "ch2" give "c1_ch2". It is marked
                                            // uploaded because it came from the server.
                                            studyProgress.setId(course_info.getId() + "_" + mChapter.getId());
                                            studyProgress.setUploaded(true);
                                            StudyProgress temp = DbManagerHelp.queryStudyProgressById(context, studyProgress.getId());
                                            // The stored row is overwritten when there is no local
                                            // row, the local location is blank, the server
                                            // location is larger, or the server status is
                                            // "completed". If the server is behind, the local
                                            // location is pushed back, truncated to an int; for
                                            // example, server "120.5" and local "300.7" sends 300.
                                            // Equal locations change nothing. A blank or
                                            // non-numeric server location is not compared.
                                            if (temp == null || StringUtils.isBlank(temp.getLocation()) || (isNumericLocation(studyProgress.getLocation()) && Double.parseDouble(studyProgress.getLocation()) > Double.parseDouble(temp.getLocation())) || studyProgress.getStatus().equals("completed")) {
                                                DbManagerHelp.addOrUpdateStudyProgress(context, studyProgress);
                                            } else if (isNumericLocation(studyProgress.getLocation()) && Double.parseDouble(studyProgress.getLocation()) < Double.parseDouble(temp.getLocation())) {
                                                // The local position is uploaded; on a 200 or 201
                                                // reply with ret 0 the local row is marked uploaded
                                                // and saved through StudyProgressHelper.
                                                HttpUtil.saveProgress(temp, MApi.saveProgress(loginName, course_info.getId(), mChapter.getId(), (int) Double.parseDouble(temp.getLocation())), new HttpUtil.HttpsListener() {

                                                    @Override
                                                    protected void onPreGet() {
                                                        super.onPreGet();
                                                    }

                                                    @Override
                                                    protected void onPostGet(StudyProgress t, HttpResponse r) {
                                                        super.onPostGet(r);
                                                        if (r != null) {
                                                            switch (r.getResponseCode()) {
                                                                case 200:
                                                                case 201:
                                                                    String json = r.getResponseBody();
                                                                    ResponseJsonUtil rj = new ResponseJsonUtil(json, "RONGXUENEW_JSON");
                                                                    if (rj.getRet() == 0) {
                                                                        t.setUploaded(true);
                                                                        new StudyProgressHelper(
                                                                                getApplicationContext())
                                                                                .insertOrUpdateStudyProgress(t);
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                        // Each chapter is saved with its progress and a link to
                                        // the merged course, whatever the progress branch did.
                                        mChapter.setStudy_progress(studyProgress);
                                        mChapter.setCourse(course_info);
                                        DbManagerHelp.addOrUpdateChapter(context, mChapter);
                                    }
                                    // The course row is stored under the current user's name,
                                    // which is how the local load finds it by loginName.
                                    course_info.setUser_name(loginName);
                                    DbManagerHelp.addOrUpdateCourse(context, course_info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                FCourseDesc = course_info.getDesc();

                                Message msg = new Message();
                                msg.what = MESSAGE_NET_DATA_FINISH;
                                msg.arg1 = arg1;
                                handler.sendMessage(msg);
                            } else {
                                //提示信息
                                backString = rj.getMsg();
                                Tool.SendMessage(handler, 0);
                            }
                        } else {
                            //提示信息
                            backString = rj.getMsg();
                            Tool.SendMessage(handler, 0);
                        }
                        break;
                    // On a timeout the loader is hidden and a timeout toast is shown.
                    case 408:
                        course_detail_refresdata_linlay.setVisibility(View.GONE);
                        Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Returns true only for a non-blank string that Double.parseDouble accepts, such as "12.5";
     * "abc" gives false.
     */
    private static boolean isNumericLocation(String location) {
        if (StringUtils.isBlank(location)) {
            return false;
        }
        try {
            Double.parseDouble(location);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Failure text shown by handler case 0; the default is replaced by the server's message when a
     * reply is rejected.
     */
    private String backString = "请求失败,稍后重试";
    /**
     * True until the first network request starts, so the server is asked once and the re-read
     * after the merge does not start another request.
     */
    private boolean LOADNET = true;

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * runs its messages on the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    //如果请求失败,关闭数据加载状态,显示失败信息
                    course_detail_refresdata_linlay.setVisibility(View.GONE);

                    ToastUtils.showToast(context, backString);
                    break;
                case MESSAGE_NATIVE_DATA_FINISH:

                    Log.i("cd", "MESSAGE_NATIVE_DATA_FINISH");
                    //关闭页面数据加载中的提示信息
                    course_detail_refresdata_linlay.setVisibility(View.GONE);

                    //网络可用的时候访问网络数据
                    if (NetUtil.isNetworkAvalibleService(context)) {
                        if (LOADNET) {
                            getDataByNet(CourseId);
                        }
                    } else {
                        //提示无网信息
                        ToastUtils.showToast(context, R.string.net_unavailable);
                    }

                    // arg1 1 means the first stored chapter has no video, so the not-downloaded
                    // tip is shown.
                    if (msg.arg1 == 1) {
                        Toast.makeText(context, context.getString(R.string.chapter_list_course_not_download_tips), Toast.LENGTH_SHORT).show();
                    }
                    // With no local course, the network request is tried again here, subject to
                    // LOADNET.
                    if (course_info == null) {
                        //网络可用的时候访问网络
                        if (NetUtil.isNetworkAvalibleService(context)) {
                            //如果是第一次访问网络数据
                            if (LOADNET) {
                                getDataByNet(CourseId);
                            }
                        } else {
                            //提示无网信息
                            ToastUtils.showToast(context, R.string.net_unavailable);
                        }
                    } else {
                        // The listener gets the same chapter list copied on the worker thread.
                        if (changeListener != null) {
                        	changeListener.chapterChange(chapters);
                        }
                        //设置界面显示数据
                        coursedetail_coursename_tv.setText(course_info.getName());
                        // A missing teacher shows as an empty name in the format string.
                        coursedetail_teacher_tv.setText(String.format(context.getString(R.string.course_detail_teacher_lable), teacherName == null ? "" : teacherName));
                        // A null or zero duration leaves the total-time label as it is.
                        if (course_info.getDuration() != null && 0 != course_info.getDuration()) {
                            coursedetail_totaltime_tv.setText(String.format(context.getString(R.string.course_detail_times_lable), String.valueOf(course_info.getDuration())));
                        }

                        // With planStatus 2 or showDown the progress labels show "-%" and "-"
                        // placeholders; in every other case both labels are hidden.
                        if (planStatus == 2 || showDown) {
                            coursedetail_learnprogress_tv.setText(String.format(context.getString(R.string.course_detail_progress_lable), "-%"));
                            coursedetail_learnfinished_tv.setText(String.format(context.getString(R.string.course_detail_learnfinished_lable), "-"));
                        } else {
                            coursedetail_learnprogress_tv.setVisibility(View.GONE);
                            coursedetail_learnfinished_tv.setVisibility(View.GONE);
                        }
                        //需要时显示选择按钮
                        if (showSelect)
                            course_detail_select_button.setVisibility(View.VISIBLE);

                        // The delayed MESSAGE_SET passes the newly loaded description to the
                        // pager.
                        sendEmptyMessageDelayed(MESSAGE_SET, 500);
                    }

                    break;
                case MESSAGE_SET:
                    // Gives the adapter the current description and course id, then asks the pager
                    // to redraw its pages.
                    courseDetailPagerAdapter.setInfo(FCourseDesc);
                    courseDetailPagerAdapter.setCourseIdForTeacher(CourseId);
                    courseDetailPagerAdapter.notifyDataSetChanged();
                    break;
                case MESSAGE_NET_DATA_FINISH:
                    //重新读取本地数据,关闭加载提示
                    getNativeCourseInfo(false);
                    course_detail_refresdata_linlay.setVisibility(View.GONE);
                    break;
            }
        }
    };

    HttpUtil.HttpsRequestAsyncTask httpsRequestAsyncTask = null;

    @Override
    public void onClick(View v) {
        // The back area cancels a running request before closing; the select button closes without
        // cancelling it.
        if (v == left_btn_layout) {
            if (httpsRequestAsyncTask != null) {
                httpsRequestAsyncTask.cancel(true);
                course_detail_refresdata_linlay.setVisibility(View.GONE);
            }
            finish();
        } else if (v == course_detail_select_button) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A log entry with code 3 is written on each pause, but only once a course has loaded.
        if (course_info != null) {
            addUserLogger(3, CourseId, course_info.getName());
        }
    }

    /**
     * Listens for the "VideoPlayerAction" broadcast and asks the pager adapter to update page 0.
     */
    class VideoPlayerReceiver extends BroadcastReceiver {

        public VideoPlayerReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again here even though the filter only admits
            // "VideoPlayerAction".
            if (intent != null && intent.getAction().equals("VideoPlayerAction")) {
                courseDetailPagerAdapter.update(0);
            }
        }
    }
}
