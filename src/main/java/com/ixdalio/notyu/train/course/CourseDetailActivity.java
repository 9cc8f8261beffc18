/*
 * Shows the detail screen for one training course. On launch it reads the cached course, teacher
 * and chapters from the local database on HttpUtil's thread pool and posts the result to the
 * main-thread handler, which fills the header views. If the network is available, that first local
 * read triggers one server request. The reply is merged with the cached course, and its chapters,
 * slides, teacher and study progress are written back to the database. MESSAGE_NET_DATA_FINISH
 * then starts a second local read that shows the merged data without fetching again. The pager
 * adapter shows the chapter, description and teacher tabs, and a broadcast receiver refreshes its
 * first page when the video player sends "VideoPlayerAction".
 */
package com.ixdalio.notyu.train.course;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.media.video.VideoPlayerActivity;
import com.ixdalio.notyu.base.NotyuFragmentActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.db.train_helper.DbManagerHelp;
import com.ixdalio.notyu.db.train_helper.StudyProgressHelper;
import com.ixdalio.notyu.entity.ToBUser;
import com.ixdalio.notyu.entity.plan.Chapter;
import com.ixdalio.notyu.entity.plan.Course;
import com.ixdalio.notyu.entity.plan.SlideImage;
import com.ixdalio.notyu.entity.plan.StudyProgress;
import com.ixdalio.notyu.entity.plan.Teacher;
import com.ixdalio.notyu.home.ChannelCourseDetailActivity;
import com.ixdalio.notyu.https.HttpResponse;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.Constants;
import com.ixdalio.notyu.utils.HttpUtil;
import com.ixdalio.notyu.utils.ImageUtil;
import com.ixdalio.notyu.utils.NetUtil;
import com.ixdalio.notyu.utils.PlayerFileUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.StringUtils;
import com.ixdalio.notyu.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.notyu.utils.Utils;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情activitiy 备注：先从本地查询课程信息，再从网络刷新
 * 
 */

@SuppressLint("NewApi")
public class CourseDetailActivity extends NotyuFragmentActivity implements
		View.OnClickListener {

	private String TAG = "CourseDetailActivity";

	private Context context;
	
	private Button back_button;

	private Button course_detail_select_button = null;

	private ImageView coursedetail_courseicon_iv = null;

	private TextView coursedetail_teacher_tv;
	private TextView coursedetail_totaltime_tv;
	private TextView coursedetail_coursename_tv;
	private TextView coursedetail_learnprogress_tv;
	private TextView coursedetail_learnfinished_tv;
	private TextView coursedetail_download_tv = null;

	/**
	 * Set from the showSelect extra. When true, the select button is shown once a cached course is
	 * displayed, and tapping it only closes the screen.
	 */
	private boolean showSelect = false;

	//pager tabs
	private LinearLayout course_detail_refresdata_linlay;// 动态加载数据视图界

	private TabPageIndicator course_detail_indicator;
	private ViewPager course_detail_pager;
	private CourseDetailPagerAdapter courseDetailPagerAdapter;

	/**
	 * Written by the pool thread in getNativeCourseInfo and replaced by the parsed server course
	 * in getDataByNet. It stays null while nothing is cached for this course id and login name,
	 * and onPause, the preview and the bkzd button all read it.
	 */
	private Course course_info;
	private String teacherName;
	/**
	 * A copy of the local course's getChapters2 list, refreshed only by the local read. It is what
	 * the change listener receives.
	 */
	private List<Chapter> chapters;
	private ChapterDataChangeListener changeListener;
	/**
	 * The registered listener is called from the handler after each local read that found a
	 * course, but only while PreferenceUtils does not report a logout; a successful network load
	 * clears that flag.
	 */
	public void setChapterChangeListner(ChapterDataChangeListener changeListener){
		this.changeListener = changeListener;
	}
	/**
	 * Plays the preview through VideoPlayerActivity when a non-blank preview URL is known.
	 * Otherwise, including before any course has loaded, it shows the "暂无预览" toast.
	 */
	public void onPreviewClick(View view) {
		if (course_info != null && !StringUtils.isBlank( course_info.getPreview_url())) {
			VideoPlayerActivity.preview(context, course_info.getPreview_url(),
					course_info.getName(), -1, false, true);
		} else {
			Toast.makeText(context, "暂无预览", Toast.LENGTH_SHORT).show();
		}
	}
	private String CourseId;// 课程id
	/**
	 * From the planStatus extra, default 0. The value 2, like showDown, selects the layout that
	 * shows progress labels and may show the bkzd button.
	 */
	private int planStatus;
	/**
	 * 课程图片
	 */
	private String imageUrl;
	private String FCourseDesc;// 简介
	/**
	 * Passed to the pager adapter, and together with planStatus it decides whether the progress
	 * labels are shown.
	 */
	private boolean showDown = false;
	// 从首页进入时图片路径为相对路径，否则为绝对路径
	private boolean fromHome = false;

	/**
	 * These are the handler's what codes. Code 0 is also posted through Tool.SendMessage for
	 * server errors, with their text placed in backString.
	 */
	private static final int MESSAGE_NATIVE_DATA_FINISH = 101;
	private static final int MESSAGE_SET = 102;
	private static final int MESSAGE_NET_DATA_FINISH = 102154;
	private ToBUser toBUser;

	/**
	 * Toast text for the what == 0 case. It is replaced by the server's msg when ret is non-zero
	 * or the reply has no course node.
	 */
	private String backString = "请求失败,稍后重试";

	private VideoPlayerReceiver videoPlayerReceiver;

	/**
	 * On "VideoPlayerAction", refreshes page 0 of the pager adapter, the chapter tab, so it can
	 * reflect playback done in the player.
	 */
	class VideoPlayerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& intent.getAction().equals(
							"VideoPlayerAction")) {
				courseDetailPagerAdapter.update(0);
			}
		}

	}

	/**
	 * Cleared inside getDataByNet once a user is found and never set back. A screen instance
	 * therefore sends at most one course request, even though every local read ends in
	 * MESSAGE_NATIVE_DATA_FINISH.
	 */
	private boolean LOADNET = true;

	/**
	 * Bound to the looper of the thread that constructs the activity, so view updates posted by
	 * the pool thread and the network callback all run here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// After the server data has been saved, the course is re-read from the database so the
			// views show the merged result. LOADNET is already false by then, so no second request
			// follows.
			case MESSAGE_NET_DATA_FINISH:
				getNativeCourseInfo(false);
				course_detail_refresdata_linlay.setVisibility(View.GONE);
				break;
			case MESSAGE_NATIVE_DATA_FINISH:

				Log.i("cd", "MESSAGE_NATIVE_DATA_FINISH");
				
				course_detail_refresdata_linlay.setVisibility(View.GONE);

				// The first local read asks the server for fresh data. The identical call below
				// for a null course is then skipped, because this call has already cleared
				// LOADNET.
				if (NetUtil.isNetworkAvalibleService(context)) {
					if (LOADNET) {
						getDataByNet(CourseId);
					}
				} else {
					ToastUtils.showNotificationMust(context,
							R.string.net_unavailable);
				}
				
				// arg1 is 1 when the first cached chapter has no video object.
				if(msg.arg1 == 1){
					//如果下载第一个章节 无 video 信息，提示重新下载
					Toast.makeText(
							context,
							context.getString(R.string.chapter_list_course_not_download_tips),
							Toast.LENGTH_SHORT).show();
				}
				
				// With no cached course, no header text is set and MESSAGE_SET is never posted
				// from here; the views wait for the second local read after the network load.
				if (null == course_info) {
					if (NetUtil.isNetworkAvalibleService(context)) {
						if (LOADNET) {
							getDataByNet(CourseId);
						}
					} else {
						ToastUtils.showNotificationMust(context,
								R.string.net_unavailable);
					}

				} else {
					
					// Uses a new PreferenceUtils each time, so the check sees a saveLogout(false)
					// written by the network path.
					if(changeListener != null && !new PreferenceUtils(context).isLogout()){
						changeListener.chapterChange(chapters);
					}
					
					coursedetail_coursename_tv.setText(course_info.getName());
					coursedetail_teacher_tv.setText(String
							.format(context
									.getString(R.string.course_detail_teacher_lable),
									teacherName == null ? "" : teacherName));
					// The duration label keeps its layout text when the duration is null or
					// exactly 0.
					if (null != course_info.getDuration()
							&& 0D != course_info.getDuration()) {
						coursedetail_totaltime_tv.setText(String.format(context
								.getString(R.string.course_detail_times_lable),
								String.valueOf(course_info.getDuration())));
					}

					// The placeholders "-%" and "-" stay until reProgress supplies real values.
					if (planStatus == 2 || showDown) {
						coursedetail_learnprogress_tv.setText(String.format(
								context.getString(R.string.course_detail_progress_lable),
								"-%"));
						coursedetail_learnfinished_tv.setText(String
								.format(getString(R.string.course_detail_learnfinished_lable),
										"-"));
						if (StringUtils.isBlank(course_info.getWeike_id()))
							coursedetial_bkzd_iv.setVisibility(View.GONE);
						else
							coursedetial_bkzd_iv.setVisibility(View.VISIBLE);
					} else {
						// Other plan states hide both progress labels and the bkzd button,
						// whatever the weike_id.
						coursedetail_learnprogress_tv.setVisibility(View.GONE);
						coursedetail_learnfinished_tv.setVisibility(View.GONE);
						coursedetial_bkzd_iv.setVisibility(View.GONE);
					}
					if (showSelect) {
						course_detail_select_button
								.setVisibility(View.VISIBLE);
					}
					// The adapter receives the description and course id 500 ms later through
					// MESSAGE_SET rather than in this pass.
					sendEmptyMessageDelayed(MESSAGE_SET, 500);
				}
				break;
			// Error path for a server ret other than 0 or a missing course node: hide the loading
			// layout and toast backString.
			case 0:
			
				course_detail_refresdata_linlay.setVisibility(View.GONE);
				ToastUtils.showToast(context, backString);
				break;
			case MESSAGE_SET:
				courseDetailPagerAdapter.setInfo(FCourseDesc);
				courseDetailPagerAdapter.setCourseIdForTeacher(CourseId);
				courseDetailPagerAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras must be read before initView and initData, which use imageUrl, fromHome, CourseId
		// and showDown. FCourseDesc is still null when the adapter is built; it arrives later
		// through MESSAGE_SET.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail_activity);
		context = this;
		Intent intent = getIntent();
		CourseId = intent.getStringExtra("CourseId");
		planStatus = intent.getIntExtra("planStatus", 0);
		imageUrl = intent.getStringExtra("imageUrl");
		showDown = intent.getBooleanExtra("showDown", false);
		showSelect = intent.getBooleanExtra("showSelect", false);
		fromHome = intent.getBooleanExtra("fromHome", false);
		initView();
		initListener();
		initData();
		getNativeCourseInfo(true);

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		videoPlayerReceiver = new VideoPlayerReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("VideoPlayerAction");
		registerReceiver(videoPlayerReceiver, intentFilter);
	}

	private LinearLayout left_btn_layout;
	private ImageButton coursedetial_bkzd_iv;
	private TextView left_btn_tv;

	private void initView() {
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
		//隐藏下载
		coursedetail_download_tv.setVisibility(View.GONE);
		
		course_detail_refresdata_linlay = (LinearLayout) findViewById(R.id.course_detail_refresdata_linlay);
		course_detail_indicator = (TabPageIndicator) findViewById(R.id.course_detail_indicator);
		course_detail_pager = (ViewPager) findViewById(R.id.course_detail_pager);
		// No image is requested for a null or empty imageUrl, so the layout's default picture
		// stays.
		if (imageUrl != null && !"".equals(imageUrl)) {
			if (fromHome) {
				ImageUtil.setImage(Constants.COURSE_RES_BASEURL + imageUrl,
						coursedetail_courseicon_iv, R.drawable.course_null);
			} else {
				ImageUtil.setImage(imageUrl,
						coursedetail_courseicon_iv, R.drawable.course_null);
			}
		}
		coursedetial_bkzd_iv = (ImageButton) findViewById(R.id.coursedetial_bkzd_iv);
		// Does nothing until PlayerFileUtil reports initialisation. Otherwise it opens
		// ChannelCourseDetailActivity for the course's weike_id with course_from_type 9975. The
		// button is only made visible when weike_id is non-blank.
		coursedetial_bkzd_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//判断是否初始化
				if(!PlayerFileUtil.isInitOk(context)) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("courseid", course_info.getWeike_id());
				intent.putExtra("course_from_type", 9975);
				intent.setClass(context,
						ChannelCourseDetailActivity.class);
				context.startActivity(intent);
				ActivityTool.setAcitiityAnimation(
						(Activity) (context), 0);
			}
		});

	}

	/**
	 * Public so other code can replace the "-%" and "-" placeholders with real values. Each
	 * argument is inserted into its label's format string.
	 */
	public void reProgress(String progress, String finished) {
		coursedetail_learnprogress_tv.setText(String.format(
				context.getString(R.string.course_detail_progress_lable),
				progress));
		coursedetail_learnfinished_tv.setText(String.format(
				getString(R.string.course_detail_learnfinished_lable),
				finished));
	}

	/**
	 * Three tab titles are given to the adapter: chapters, description and teacher. An offscreen
	 * limit of 3 therefore keeps every tab's page alive while swiping.
	 */
	private void initData() {
		courseDetailPagerAdapter = new CourseDetailPagerAdapter(
				getSupportFragmentManager(), new String[] {
						getString(R.string.course_detail_chapter_lable),
						getString(R.string.course_detail_desc_lable),
						getString(R.string.course_detail_teacher_desc_lable) },
				CourseId, FCourseDesc, showDown);
		course_detail_pager.setAdapter(courseDetailPagerAdapter);
		course_detail_pager.setOffscreenPageLimit(3);
		courseDetailPagerAdapter.finishUpdate(course_detail_pager);
		course_detail_indicator.setViewPager(course_detail_pager);
	}

	private void initListener() {
		left_btn_layout.setOnClickListener(this);
		course_detail_select_button.setOnClickListener(this);
		coursedetail_download_tv.setOnClickListener(this);
	}

	/**
	 * Without a ToB user, a toast is shown and no message is posted, so neither the views nor the
	 * network request are touched. Otherwise the course and teacher are queried on HttpUtil's
	 * pool, and the handler receives MESSAGE_NATIVE_DATA_FINISH carrying the arg1 flag.
	 */
	public void getNativeCourseInfo(final Boolean needRemoteRefresh) {

		toBUser = UserManager.getToBUser(this);
		if (null == toBUser) {
			ToastUtils.showToastMust(context, "用户信息为空.");
			return;
		}

		HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
			@Override
			public void run() {
				course_info = DbManagerHelp.queryCourseByCourseId(context,
						CourseId, toBUser.getLogin_name());
				Teacher teacher = DbManagerHelp.queryTeacherByCoureseId(
						context, CourseId);
				if (null != teacher) {
					teacherName = teacher.getName();
				}
				int arg1 = 0;
				// A cached course whose name is null still becomes course_info, but its
				// description and chapters are not copied and arg1 stays 0.
				if (null != course_info && course_info.getName() != null) {
					FCourseDesc = course_info.getDesc();
					chapters = new ArrayList<Chapter>(course_info.getChapters2());
					if (null != chapters && chapters.size() >= 1) {	
						if(chapters.get(0).getVideo() == null){
							arg1 = 1;
						}
					}
				}
				Message msg = new Message();
				msg.what = MESSAGE_NATIVE_DATA_FINISH;
				msg.arg1 = arg1;
				handler.sendMessage(msg);
			}
		});

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate.
		if (videoPlayerReceiver != null) {
			unregisterReceiver(videoPlayerReceiver);
		}
	}

	HttpUtil.HttpsRequestAsyncTask httpsRequestAsyncTask = null;

	/**
	 * Fetches the course for this login name. On success it merges the reply with the cached
	 * course in tmpC, stores the teacher, slides, chapters, progress and course, then posts
	 * MESSAGE_NET_DATA_FINISH.
	 */
	private void getDataByNet(String courseId) {

		toBUser = UserManager.getToBUser(this);
		if (null == toBUser) {
			ToastUtils.showToastMust(context, "用户信息为空.");
			return;
		}
		LOADNET = false;
		// onPreGet shows the loading layout. Every completion path hides it, either directly or
		// through the handler.
		httpsRequestAsyncTask = HttpUtil.getHttpsData(MApi.courseInfo(courseId,toBUser.getLogin_name()),
				new HttpUtil.HttpsListener() {
					@Override
					protected void onPreGet() {
						super.onPreGet();
						course_detail_refresdata_linlay
								.setVisibility(View.VISIBLE);
					}

					@Override
					protected void onPostGet(HttpResponse httpResponse) {
						super.onPostGet(httpResponse);

						if (null != httpResponse) {

							switch (httpResponse.getResponseCode()) {
							case 200:
								String body = httpResponse.getResponseBody();
								ResponseJsonUtil rj = new ResponseJsonUtil(
										body, "RONGXUENEW_JSON");

								if (rj.getRet() != 0) {
									// 返回错误，提示message
									backString = rj.getMsg();
									Tool.SendMessage(handler, 0);
								} else {
									// The previously loaded course is kept so Utils.copyCourse can
									// merge it into the parsed one, and so local download items
									// can be carried over to the server chapters below.
									Course tmpC = course_info;
									course_info = (Course) rj.toJsonNode(
											rj.getRootNode(), "course",
											new TypeToken<Course>() {
									}.getType());

									if (null != course_info) {
										// Stays -1 if an exception is thrown before the teacher
										// has been stored.
										int arg1 = -1;
										try {
											if (tmpC != null) {
												course_info = Utils
														.copyCourse(
																course_info,
																tmpC);
											}
											Teacher teacher = course_info
													.getTeacher();
											if (null != teacher) {
												teacherName = teacher.getName();
												// The teacher is stored under the course id,
												// matching the queryTeacherByCoureseId lookup in
												// getNativeCourseInfo.
												teacher.setId(course_info
														.getId());
												DbManagerHelp
														.deleteAndAddTeacher(
																context,
																teacher);
											}
											arg1 = 0;
											
											// Any server chapter without a video sets arg1 to 1.
											// Only chapters with a video have their slide URLs
											// saved, one SlideImage row per URL keyed by course
											// and chapter id.
											for (Chapter mChapter : course_info
													.getChapters()) {
												//检测章节是否下载
												if(mChapter.getVideo() == null){
													arg1 = 1;
												}else{
													// 幻灯片地址列
													if (null != mChapter
															.getSlides()) {
														for (String slide : mChapter
																.getSlides()) {
															SlideImage slideImage = new SlideImage();
															slideImage
																	.setCourseId(course_info
																			.getId());
															slideImage
																	.setChapterId(mChapter
																			.getId());
															slideImage
																	.setUrl(slide);
															DbManagerHelp
																	.addOrUpdateSlideImage(
																			context,
																			slideImage);
														}
													}
												}
												// Local chapters come from tmpC.getChapters, falling
												// back to a copy of getChapters2. The list is
												// rebuilt for each server chapter.
												List<Chapter> chapters = null;
												if(tmpC != null){
													chapters = tmpC.getChapters();
													if(chapters == null){
														chapters = new ArrayList<Chapter>(tmpC.getChapters2());
													}
												}
												if (null != chapters) {
													// A server chapter takes the downloadItem and video
													// of the first local chapter with the same id that
													// has a download item. A matching local chapter
													// without one leaves the server chapter unchanged.
													for (Chapter chapter : chapters) {
														if (chapter.getId()
																.equals(mChapter
																		.getId())
																&& null != chapter
																		.getDownloadItem()) {
															mChapter.setDownloadItem(chapter
																	.getDownloadItem());
															mChapter.setVideo(chapter
																	.getVideo());
															break;
														}
													}
												}
												StudyProgress studyProgress = mChapter
														.getStudy_progress();
												if (null != studyProgress) {
													// 设置转移后的主键关联id
													studyProgress
															.setId(course_info
																	.getId()
																	+ "_"
																	+ mChapter
																			.getId());

													studyProgress
															.setUploaded(true);
													StudyProgress localStudyProgress = DbManagerHelp
															.queryStudyProgressById(
																	context,
																	studyProgress
																			.getId());
													// Remote progress is saved when nothing local
													// exists, the local location is blank, the remote
													// location is larger, or the remote status is
													// "completed". For example, remote "120" over local
													// "80" is saved. Remote "50" against local "80"
													// instead uploads the local progress, truncated to
													// int 80. Equal locations without "completed" change
													// nothing.
													if (null == localStudyProgress
															|| StringUtils
																	.isBlank(localStudyProgress
																			.getLocation())) {
														DbManagerHelp
																.addOrUpdateStudyProgress(
																		context,
																		studyProgress);
													} else if (Double
															.parseDouble(studyProgress
																	.getLocation()) > Double
															.parseDouble(localStudyProgress
																	.getLocation())
															|| studyProgress
																	.getStatus()
																	.equals("completed")) {
														DbManagerHelp
																.addOrUpdateStudyProgress(
																		context,
																		studyProgress);
													} else if (Double
															.parseDouble(studyProgress
																	.getLocation()) < Double
															.parseDouble(localStudyProgress
																	.getLocation())) {
														// 本地进度更新，上传本地进度
														HttpUtil.saveProgress(
																localStudyProgress,
																MApi.saveProgress(
																		toBUser.getLogin_name(),
																		course_info
																				.getId(),
																		mChapter.getId(),
																		(int) Double
																				.parseDouble(localStudyProgress
																						.getLocation())),
																new HttpUtil.HttpsListener() {
																	@Override
																	protected void onPreGet() {
																		super.onPreGet();
																	}

																	// The local progress is marked uploaded through
																	// StudyProgressHelper only when the server answers
																	// 200 or 201 with ret 0.
																	@Override
																	protected void onPostGet(
																			StudyProgress studyProgress,
																			HttpResponse httpResponse) {
																		super.onPostGet(httpResponse);

																		if (null != httpResponse) {
																			switch (httpResponse
																					.getResponseCode()) {
																			case 200:
																			case 201:
																				String body = httpResponse
																						.getResponseBody();

																				ResponseJsonUtil rj = new ResponseJsonUtil(
																						body,
																						"RONGXUENEW_JSON");

																				if (rj.getRet() == 0) {
																					studyProgress
																							.setUploaded(true);
																					StudyProgressHelper studyProgressHelper = new StudyProgressHelper(
																							getApplicationContext());
																					studyProgressHelper
																							.insertOrUpdateStudyProgress(studyProgress);
																				}
																				break;
																			}
																		}
																	}
																});
													}

												}
												// The chapter is saved with its progress and a link
												// back to the merged course, whichever progress
												// branch ran.
												mChapter.setStudy_progress(studyProgress);
												mChapter.setCourse(course_info);
												DbManagerHelp
														.addOrUpdateChapter(
																context,
																mChapter);
											}
											// Clearing the logout flag lets the handler notify the
											// chapter listener again on the next local read.
											new PreferenceUtils(context).saveLogout(false);
											course_info.setUser_name(toBUser.getLogin_name());
											DbManagerHelp.addOrUpdateCourse(
													context, course_info);
										} catch (Exception e) {
											// A failure while merging or saving shows a toast but
											// still falls through to post MESSAGE_NET_DATA_FINISH.
											// The screen then re-reads whatever reached the
											// database.
											e.printStackTrace();
											Toast.makeText(context, "请求失败,稍后重试",
													Toast.LENGTH_SHORT).show();
										}
										FCourseDesc = course_info.getDesc();
										Message msg = new Message();
										msg.what = MESSAGE_NET_DATA_FINISH;
										msg.arg1 = arg1;
										handler.sendMessage(msg);
									} else {
										backString = rj.getMsg();
										Tool.SendMessage(handler, 0);
									}
								}
								break;
							// For a timeout or any other status, only the loading layout is hidden
							// and a toast shown; no handler message is posted, so the views keep
							// the cached data.
							case 408:
								course_detail_refresdata_linlay
										.setVisibility(View.GONE);
								Toast.makeText(context, "网络超时,稍后重试",
										Toast.LENGTH_SHORT).show();
								break;
							default:
								course_detail_refresdata_linlay
										.setVisibility(View.GONE);
								Toast.makeText(context, "请求失败,稍后重试",
										Toast.LENGTH_SHORT).show();
								break;
							}
						} else {
							course_detail_refresdata_linlay
									.setVisibility(View.GONE);
							Toast.makeText(context, "请求失败,稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		// Back cancels any running course request and hides the loading layout before finishing.
		// The select button only finishes.
		if (v == left_btn_layout) {
			if (httpsRequestAsyncTask != null) {
				httpsRequestAsyncTask.cancel(true);
				course_detail_refresdata_linlay.setVisibility(View.GONE);
			}
			CourseDetailActivity.this.finish();

		} else if (v == course_detail_select_button) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The log call is made only once a course has loaded, since it needs the course name.
		if (course_info != null) {
			addUserLogger(3, CourseId, course_info.getName());
		}
	}
	/**
	 * Receives the locally cached chapter list after each local read while the user is not marked
	 * as logged out.
	 */
	public interface ChapterDataChangeListener{
		void chapterChange(List<Chapter> chapters);
	}
}
