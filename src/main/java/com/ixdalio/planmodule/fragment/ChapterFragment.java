/*
 * Shows a course's chapter list inside CourseDetailActivity and works out the course's study
 * percentage from it. The list is replaced by the activity's chapter callback, or refilled from
 * the local database by getInitData when download broadcasts arrive. Each change ends in a
 * REFRESHDATA message on the handler. The handler picks which view to show, redraws the rows and
 * calls refreshProgess, which reports the percent and finished count back to the activity. Tapping
 * a row, when downloads are shown and the player files are ready, loads slide images from the
 * database and plays the video off the main thread.
 */
package com.ixdalio.planmodule.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.media.utils.PlayerFileUtil;
import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.activity.CourseDetailActivity;
import com.ixdalio.planmodule.adapter.ChapterListAdapter;
import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.entity.Chapter;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.entity.SlideImage;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.VideoPlayerWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChapterFragment extends Fragment {
	private String TAG = "ChapterFragment";
	private Context context;
	private ListView coursedetail_courseunit_list;
	private TextView coursedetail_courseunit_tv;		//scroom类型course,暂无章节信息
	private ImageView no_data_iv;
	private TextView no_data_tv;
	private LinearLayout no_data_layout;
	private ChapterListAdapter chapterListAdapter;
	private String courseId;
	private List<Chapter> courseChapterList;
	private Course course = null;
	/**
	 * Set on the first download-progress broadcast so that only this one triggers a reload;
	 * nothing shown resets it, while finish broadcasts always reload.
	 */
	private boolean isGet = false;
	/**
	 * The what code of the message that makes the handler refresh the views and the progress.
	 */
	private static final int REFRESHDATA = 9999;
	/**
	 * Bound to the looper of the thread that creates the fragment; getInitData and the activity
	 * callback both send their view updates through it.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case REFRESHDATA: 
				Log.i(TAG,"[REFRESHDATA]");
				
				if(courseChapterList!=null && courseChapterList.size() > 0){
					no_data_layout.setVisibility(View.GONE);
					
					// Only the first chapter is checked: a blank video on it shows the text view
					// in place of the whole list, whatever the other chapters hold.
					if(!StringUtils.isBlank(courseChapterList.get(0).getVideo())){
						coursedetail_courseunit_list.setVisibility(View.VISIBLE);
						coursedetail_courseunit_tv.setVisibility(View.GONE);
					}else{
						coursedetail_courseunit_list.setVisibility(View.GONE);
						coursedetail_courseunit_tv.setVisibility(View.VISIBLE);
					}
				}else{
					coursedetail_courseunit_list.setVisibility(View.GONE);
					coursedetail_courseunit_tv.setVisibility(View.GONE);
					no_data_layout.setVisibility(View.VISIBLE);
				}
				
				// The adapter holds the chapter list it was last given, so notifying is enough to
				// redraw; progress is then recomputed from courseChapterList.
				chapterListAdapter.notifyDataSetChanged();
				refreshProgess();
				
				break;
			}
		};
	};
	private boolean showDown;
	/**
	 * Values go into the fields and into the arguments bundle; onCreate reads them back from the
	 * bundle, so they survive the system recreating the fragment.
	 */
	public static ChapterFragment newInstance(String CourseId, boolean showDown){
		ChapterFragment chapterFragment = new ChapterFragment();
		chapterFragment.courseId = CourseId;
		chapterFragment.showDown = showDown;
		Bundle args = new Bundle();
		args.putString("courseId", CourseId);
		args.putBoolean("showDown", showDown);
		chapterFragment.setArguments(args);
		return chapterFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity is kept as context: it registers the receiver, and refreshProgess
		// casts it to CourseDetailActivity.
		context = getActivity();
		if (getArguments() != null) {
			courseId = getArguments().getString("courseId");
			showDown = getArguments().getBoolean("showDown");
		}
		if (context == null) {
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.course_chapter_fragment, null);
		coursedetail_courseunit_list = (ListView) view.findViewById(R.id.coursedetail_courseunit_list);
		coursedetail_courseunit_tv = (TextView) view.findViewById(R.id.coursedetail_courseunit_tv);
		no_data_iv = (ImageView) view.findViewById(R.id.no_data_iv);
		no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
		no_data_tv.setText("暂无章节信息");
		no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);
		
		// 课程章节
		if(courseChapterList == null){
			courseChapterList = new ArrayList<Chapter>();
		}
		
		// 课程章节
		chapterListAdapter = new ChapterListAdapter(
				context, courseChapterList, courseId, showDown);
		coursedetail_courseunit_list.setAdapter(chapterListAdapter);
		
		if(courseChapterList.size() > 0){
			no_data_layout.setVisibility(View.GONE);
			if(!StringUtils.isBlank(courseChapterList.get(0).getVideo())){
				coursedetail_courseunit_list.setVisibility(View.VISIBLE);
				coursedetail_courseunit_tv.setVisibility(View.GONE);
			}else{
				coursedetail_courseunit_list.setVisibility(View.GONE);
				coursedetail_courseunit_tv.setVisibility(View.VISIBLE);
			}
		}else{
			no_data_layout.setVisibility(View.VISIBLE);
		}
		coursedetail_courseunit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps do nothing unless downloads are shown and the player file setup reports
				// ready.
				if(showDown && PlayerFileUtil.isInitOk(context)) {
					Chapter tabChapterInfo = (Chapter) parent.getItemAtPosition(position);
					if(tabChapterInfo != null){
						//章节对象
						String videoLocation = tabChapterInfo.getVideo();
						
						//从数据库查询关键帧
						List<SlideImage> sis = DbManagerHelp.querySlideImages(getActivity(), tabChapterInfo.getCourse().getId(), tabChapterInfo.getId());
						// Slide URLs are copied from the database rows onto the chapter in row
						// order before playing, so the player receives them with the chapter.
						List<String> slides = new ArrayList<String>();
						for (SlideImage si : sis) {
							slides.add(si.getUrl());
						}
						tabChapterInfo.setSlides(slides);
						
						//视频为空，视频没有下载完成，视频播放失败，网络异常
						if(StringUtils.isBlank(videoLocation)){
							ToastUtils.showToast(context, "播放失败,无效视频地址");
						}else{
							//检查网络可用性
							if(!NetUtil.isNetworkAvalibleService(context)){
								Toast.makeText(context, "没有可用网络", Toast.LENGTH_SHORT).show();
							}else{
								//开启线程异步播放
								HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
									@Override
									public void run() {
										new VideoPlayerWrapper(context, tabChapterInfo).withRecord().withKeynote().play();
									}
								});
							}
						}
					}
				}
			}
		});
		
		// Registered only once per fragment instance; a later onCreateView, while downloadReceiver
		// is already set, skips this.
		if(isAdded() && downloadReceiver == null) {
			// 注册下载任务完成 和 课程中任务下载的广播  更新章节列表时使用
			downloadReceiver = new DownloadReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("DOWNLOAD_PROGRESS_ACTION");
			filter.addAction("DOWNLOAD_FINISHED_ACTION");
			context.registerReceiver(downloadReceiver, filter);
		}
		
		((CourseDetailActivity)getActivity()).setChapterChangeListner(new CourseDetailActivity.ChapterDataChangeListener() {
			@Override
			public void chapterChange(List<Chapter> chapterList) {
				courseChapterList = chapterList;
				chapterListAdapter.setChapterList(courseChapterList);
				Message message = new Message();
				message.what = REFRESHDATA;
				handler.sendMessage(message);
			}
		});
		
		return view;
	}
	/**
	 * 广播接收器
	 */
	private DownloadReceiver downloadReceiver;
	
	class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A finish broadcast always reloads, while progress broadcasts reload only once,
			// guarded by isGet.
			if (action.equals("DOWNLOAD_FINISHED_ACTION")) {
				//下载完成，刷新数据
				getInitData();
			} else if (action.equals("DOWNLOAD_PROGRESS_ACTION")) {
				if(!isGet){
					isGet = true;
					//下载中，刷新数据
					getInitData();
				}
			} 
		}
	}

 	/**
 	 * Splits the course into 100 weight points by each chapter's h:m:s duration. It then adds a
 	 * completed chapter's full weight, or an unfinished chapter's weight times its watched
 	 * fraction, and sends the truncated percent and finished count to the activity.
 	 */
 	public void refreshProgess(){
		Log.i("cf","refreshProgess");
		try{
			Boolean isTypical = true;
			long typicalTotal = 0;
			// First pass sums the durations in seconds. Any null or unparsable duration turns
			// weighting off, which reports 0% and 0 finished; an empty list leaves it on and also
			// reports 0% and 0.
			for(Chapter info:courseChapterList){
				String typicaTimeString = info.getDuration();
				long typicalTime = 0;
				
				if(typicaTimeString == null){
					isTypical = false;
					continue;
				}
				
				try{
					String typicaTimes[] = typicaTimeString.split(":");
					typicalTime += Long.parseLong(typicaTimes[0])*3600;
					typicalTime += Long.parseLong(typicaTimes[1])*60;
					typicalTime += Long.parseLong(typicaTimes[2]);
				}catch(Exception e){
					isTypical = false;
				}
				typicalTotal += typicalTime;
			}

			
			double cmiProgress = 0.00;
			int cmiFinishCount = 0;
			int accum = 0;
			for(Chapter info:courseChapterList){
				//如果有标准学时
				if(isTypical){
					String typicaTimeString = info.getDuration();
					long typicalTime = 0;
					if(typicaTimeString == null){
						isTypical = false;
					}else{
						try{
							String typicaTimes[] = typicaTimeString.split(":");
							typicalTime += Long.parseLong(typicaTimes[0])*3600;
							typicalTime += Long.parseLong(typicaTimes[1])*60;
							typicalTime += Long.parseLong(typicaTimes[2]);
						}catch(Exception e){

						}
					}
					
					//本章节占总进度的比重
					int r1 = (int)(100*typicalTime/typicalTotal);//此时四舍五入不适用
					
					//最后一个处理
					if(courseChapterList.get(courseChapterList.size()-1).equals(info)){
						r1 = 100-accum;
					}else{
						accum+=r1;
					}
					
					String suspendData = info.getStudy_progress().getLocation();
					String status = info.getStudy_progress().getStatus();
					
					// Status is matched case-insensitively; either value counts the chapter as
					// finished and adds its full weight.
					if("completed".equalsIgnoreCase(status)||"passed".equalsIgnoreCase(status)){
						cmiFinishCount++;
						
						//本章节占总进度的比重
						cmiProgress += r1;
					}else{
						double completeTime = 0;
						try{
							completeTime = Double.parseDouble(suspendData);
						}catch(Exception e){}
						//本活动占本章节的比重
						double r2 = completeTime/typicalTime;
						if(r2>1) r2 = 1;
						double r = r1*r2;
						cmiProgress +=r;
					}
				}//没有标准学时，忽略
			}
			((CourseDetailActivity)context).reProgress((int)cmiProgress+"%", String.valueOf(cmiFinishCount));
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Called from the download broadcasts; each call queues its own database read on the shared
	 * thread pool, so several broadcasts can queue several reloads.
	 */
	public void getInitData() {
		HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// 从数据库获取课程的章节列表
					final List<Chapter> chapters = DbManagerHelp.queryChapterByCourseId(context, courseId);
					// An empty or null query result keeps the current list. The list is the same
					// instance the adapter holds, so it is filled in place on the main thread
					// through the handler, which then redraws the rows.
					if (chapters != null && chapters.size() > 0) {
						// 需要刷新
						handler.post(new Runnable() {
							@Override
							public void run() {
								courseChapterList.clear();
								courseChapterList.addAll(chapters);
								Message msg = new Message();
								msg.what = REFRESHDATA;
								handler.sendMessage(msg);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 页面销毁释放资源
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters with the same context that registered the receiver, pairing the single
		// registration made in onCreateView.
		if (downloadReceiver != null) {
			context.unregisterReceiver(downloadReceiver);
		}
	}
	
	/**
	 * 友盟日志统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end use the same name, so the analytics service pairs them into one
		// visit.
		MobclickAgent.onPageStart("章节列表");
	}
	
	/**
	 * 友盟日志统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("章节列表");
	}
}
