/*
 * Shows the user's download records in an expandable list, either the unfinished or the finished
 * ones, depending on the status passed to newInstance. Loading runs on a shared thread pool,
 * stores the result in downloadItems and posts REFRESHDATA to the main-thread handler, which hides
 * the progress layout and binds the list or shows the empty state. Opening a group loads that
 * course's child items into the adapter and records the course id, so progress and finish
 * broadcasts can refresh the open group. In the finished list, tapping a child plays its local
 * file.
 */
package com.ixdalio.notyu.mine.down;

import android.app.Activity;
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.media.video.VideoPlayerActivity;
import com.ixdalio.notyu.db.train_helper.DbManagerHelp;
import com.ixdalio.notyu.entity.DownloadItem;
import com.ixdalio.notyu.entity.ToBUser;
import com.ixdalio.notyu.entity.plan.Chapter;
import com.ixdalio.notyu.entity.plan.Course;
import com.ixdalio.notyu.entity.plan.SlideImage;
import com.ixdalio.notyu.listener.MyClickToLoginListener;
import com.ixdalio.notyu.service.DownloadService;
import com.ixdalio.notyu.utils.HttpUtil;
import com.ixdalio.notyu.utils.PlayerFileUtil;
import com.ixdalio.notyu.utils.ToastUtils;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DownItemFragment extends Fragment {
	private String TAG = "DownItemFragment";
	
	private ExpandableListView downExpandableListView;
	
	/**
	 * These two values select which list the fragment shows; the same status is also handed to the
	 * adapter.
	 */
	public final static int DOWNLOADING = 0;
	public final static int DOWNLOADED = 1;
	
	private boolean isEdit = false;
	
	private ToBUser toBUser;
	
	private TextView no_data_tv;
	private ImageView no_data_iv;
	private LinearLayout no_data_layout;
	private LinearLayout progressLayout;
	
	/**
	 * Id of the course whose group is open, or null once a click collapses it; the receiver
	 * refreshes children only for this course.
	 */
	private String expandCourseId;
	
	/**
	 * Written by a pool thread and read on the main thread in initData after REFRESHDATA arrives;
	 * still null when the adapter is first built in onCreate.
	 */
	List<DownloadItem> downloadItems;
	
	private static final int REFRESHDATA = 0;
	
	private DownListAdapter downListAdapter;
	
	public boolean isEdit() {
		return isEdit;
	}


	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	private DownloadService downloadService;
	
	private Context context;
	
	private DownloadReceiver downloadReceiver;
	
	private int status;
	
	public DownListAdapter getDownListAdapter() {
		return downListAdapter;
	}

	
	
	/**
	 * Fields are set directly on the instance, and onCreate builds the adapter, service and
	 * receiver only when context is non-null, so these exist only for fragments created through
	 * this factory.
	 */
	public static DownItemFragment newInstance(Context context,LinearLayout progressLayout,int status){
		DownItemFragment downItemFragment = new DownItemFragment();
		downItemFragment.context = context;
		downItemFragment.progressLayout = progressLayout;
		downItemFragment.status = status;
		return downItemFragment;
	}
	
	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * REFRESHDATA handling runs on that thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case REFRESHDATA:
				if(progressLayout!=null)
				progressLayout.setVisibility(View.GONE);
				initData();
				break;
			}
		}
	};
	
	/**
	 * The receiver is registered on the factory's context for the two action strings; onDestroy
	 * unregisters it from that same context.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(context!=null){
			downListAdapter = new DownListAdapter(context,downloadItems,status);
			
			downloadService = new DownloadService(context);
			
			downloadReceiver = new DownloadReceiver();
			
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("DOWNLOAD_PROGRESS_ACTION");
			intentFilter.addAction("DOWNLOAD_FINISHED_ACTION");
			context.registerReceiver(downloadReceiver, intentFilter);
			
			toBUser = UserManager.getToBUser(context);
		}
	}


	/**
	 * initView runs before loading starts, so the views exist when the handler later calls
	 * initData.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mydownload_child_fragment, null);
		
		initView(view);
		
		switch(status){
		case DOWNLOADING:
			getUnFinishedByNative(true);
			break;
		case DOWNLOADED:
			getFinishedByNative(true);
			break;
		}
		
		initListener();
		return view;
	}

	private void initView(View view) {
        downExpandableListView = (ExpandableListView) view.findViewById(R.id.mydownload_list);
        
        no_data_iv  = (ImageView) view.findViewById(R.id.no_data_iv);
        no_data_tv  = (TextView) view.findViewById(R.id.no_data_tv);
        no_data_tv.setText("您还没有下载课程");
        no_data_layout  = (LinearLayout) view.findViewById(R.id.no_data_layout);
        
        downExpandableListView.setAdapter(downListAdapter);
	}

	private void initListener() {
		
		
		downExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Cleared first so that a click which collapses the group leaves no course marked
				// open, and progress broadcasts stop touching the children.
				expandCourseId = null;
				// The check runs before the list applies its default toggle, so a collapsed group
				// here means this click is about to expand it.
				if(!downExpandableListView.isGroupExpanded(groupPosition)){
					DownloadItem downloadItem = (DownloadItem) downListAdapter.getGroup(groupPosition);
					String courseId = downloadItem.getCourse().getId();
					expandCourseId = courseId;
					Log.i(TAG, "[onGroupClick]"+courseId+"[groupPosition]"+groupPosition);
					List<DownloadItem> _downloadItems = null;
					
					switch(status){
					case DOWNLOADING:
						_downloadItems = downloadService.getAllUnFinishedDownloadItemsByCourseId(courseId);
						break;
					case DOWNLOADED:
						_downloadItems = downloadService.getAllFinishedDownloadItemByCourseId(courseId);
						break;
					}
					
					// A null result leaves the adapter's previous children in place.
					if (null != _downloadItems) {
						downListAdapter.setChildDownloadScormInfos(_downloadItems);
						downListAdapter.notifyDataSetChanged();
					}
				}
				// Returning false lets the list perform its normal expand or collapse after this
				// work.
				return false;
			}
		});
		
		// Only one group stays expanded at a time
		downExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(final int groupPosition) {
            	// For example, with 4 groups and group 2 expanding, groups 0, 1 and 3 are
            	// collapsed.
            	final int count = downExpandableListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                    	downExpandableListView.collapseGroup(i);
                    }
                }
            }
        });
		
		// Only the finished list responds to child taps.
		if(status==DOWNLOADED)
			downExpandableListView.setOnChildClickListener(new      ExpandableListView.OnChildClickListener() {
		    	@Override
		    	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		    		
		    		// The login listener casts context to Activity, so the factory must be given
		    		// an Activity.
		    		if(UserManager.isLogin(context, new MyClickToLoginListener((Activity) context))){
		    		DownloadItem downloadItem = (DownloadItem) downListAdapter.getChild(groupPosition, childPosition);
		    		if(downloadItem!=null){
		    			final Chapter chapter = downloadItem.getChapter();
		    			chapter.setVideo("file://"+downloadItem.getLocation());
		    			final Course  course = downloadItem.getCourse();
		    			
		    			// Playback needs a stored user whose login name equals the course's user
		    			// name; otherwise a toast is shown.
		    			if(toBUser!=null && course.getUser_name().equals(toBUser.getLogin_name())){
		    				// When this check fails, nothing is shown and the tap falls through to
		    				// the final return.
		    				if(PlayerFileUtil.isInitOk(context)){
				    			final String courseId = course.getId();
				    			String chapterId = chapter.getId();
				    			chapter.getVideo();
				    			
				    			// Slide records for this course and chapter are read from the
				    			// local database and reduced to their URLs before playback.
				    			List<SlideImage> sis = DbManagerHelp.querySlideImages(getActivity(),courseId,chapterId);
				    			List<String> slides = new ArrayList<String>();
				    			for(SlideImage si:sis){
				    				slides.add(si.getUrl());
				    			}
				    			chapter.setSlides(slides);
				    			// The player is started from a pool thread rather than the click
				    			// handler.
				    			HttpUtil.getThreadPoolExecutor().execute(new Runnable(){
			    		            public void run() {
			    		            	VideoPlayerActivity.learn(context,chapter,courseId);
			    		            }
			    		        });
				    			return false;
		    				}
		    			}else{
		    				ToastUtils.showToastMust(context, "请从首页进入培训任务初始化课程后再进行学习.");
		    			}
		    		}
		    		}
		    		return false;
		    	}
		    });
	}
	

	/**
	 * A null or empty list shows the no-data layout and hides the list; otherwise the adapter
	 * receives the new items.
	 */
	private void initData() {
		Log.i(TAG, "[initData]");
    	if(downloadItems!=null && downloadItems.size()>0){
    		downloadItems.size();
    	    	
    		no_data_layout.setVisibility(View.GONE);
        	downExpandableListView.setVisibility(View.VISIBLE);
        	downListAdapter.setDownloadItems(downloadItems);
        	downListAdapter.notifyDataSetChanged();	
    	}else{
    		no_data_layout.setVisibility(View.VISIBLE);
        	downExpandableListView.setVisibility(View.GONE);
    	}
	}
	
	/**
	 * isshow is false for broadcast-driven reloads, so the progress layout is not shown again when
	 * a download finishes.
	 */
	private void getUnFinishedByNative(final boolean isshow){
		Log.i(TAG, "[getUnFinishedByNative]");
    	if(isshow && progressLayout!=null)
			progressLayout.setVisibility(View.VISIBLE);
    	
    	HttpUtil.getThreadPoolExecutor().execute(new Runnable(){
            public void run() {
            	try {
            		
            		downloadItems  = downloadService.getAllUnFinishedDownloadItems();
						
					Message message = new Message();
					message.what = REFRESHDATA;
					handler.sendMessage(message);
					
				} catch (Exception e) {
					e.printStackTrace();
					// REFRESHDATA is still sent on failure so the progress layout is hidden;
					// downloadItems keeps its previous value because the assignment never
					// completed.
					handler.sendEmptyMessage(REFRESHDATA);
				}
            }
        });
    }
	
	/**
	 * The same as the unfinished load, but queries finished items; it is public, so other code can
	 * trigger a reload.
	 */
	public void getFinishedByNative(final boolean isshow){
    	if(isshow && progressLayout!=null)
			progressLayout.setVisibility(View.VISIBLE);
    	
    	HttpUtil.getThreadPoolExecutor().execute(new Runnable(){
            public void run() {
            	try {
            		
            		downloadItems  = downloadService.getAllFinishedDownloadItems();
						
					Message message = new Message();
					message.what = REFRESHDATA;
					handler.sendMessage(message);
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(REFRESHDATA);
				}
            }
        });
	}

	
	class DownloadReceiver extends BroadcastReceiver{

		/**
		 * The course id comes from the COURSEID extra and is compared with expandCourseId to
		 * decide whether the open group's children must be reloaded.
		 */
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String courseId = intent.getStringExtra("COURSEID");
			
			// Progress events matter only to the unfinished list, and only when the event's course
			// group is open.
			if (action.equals("DOWNLOAD_PROGRESS_ACTION")) {
				
				switch(status){
				case DOWNLOADING:
					if(courseId.equals(expandCourseId)){
						List<DownloadItem> _downloadItems = downloadService.getAllUnFinishedDownloadItemsByCourseId(courseId);
						if (null != _downloadItems) {
							downListAdapter.setChildDownloadScormInfos(_downloadItems);
							downListAdapter.notifyDataSetChanged();
						}
					}
					break;
				}
			}else if(action.equals("DOWNLOAD_FINISHED_ACTION")){
				Log.i(TAG, "DOWNLOAD_FINISHED_ACTION");
				switch(status){
				case DOWNLOADING:
					// A finished download leaves the unfinished list, so the whole group list is
					// reloaded without showing progress.
					getUnFinishedByNative(false);
					break;
				case DOWNLOADED:
					getFinishedByNative(false);
					// The group list reloads asynchronously, while the open group's children are
					// queried directly on the receiving thread.
					if(courseId.equals(expandCourseId)){
						List<DownloadItem> _downloadScormInfos = downloadService.getAllFinishedDownloadItemByCourseId(courseId);
						if (null != _downloadScormInfos) {
							downListAdapter.setChildDownloadScormInfos(_downloadScormInfos);
							downListAdapter.notifyDataSetChanged();		
						}
					}
					break;
				}
				
			}
		}
		
	}

	public void onDestroy() {
		super.onDestroy();
		
		// The null check matches onCreate, where the receiver exists only if a context was
		// supplied.
		if(downloadReceiver!=null)
			context.unregisterReceiver(downloadReceiver);
			
	}

	/**
	 * The page label chosen by status is started here and ended with the same label in onPause.
	 */
	public void onResume() {
		super.onResume();
		
		switch(status){
		case DOWNLOADING:
			MobclickAgent.onPageStart("正在下载列表");
			break;
		case DOWNLOADED:
			MobclickAgent.onPageStart("已下载列表");
			break;
		}
		
	}

	public void onPause() {
		super.onPause();
		
		switch(status){
		case DOWNLOADING:
			MobclickAgent.onPageEnd("正在下载列表");
			break;
		case DOWNLOADED:
			MobclickAgent.onPageEnd("已下载列表");
			break;
		}
	}
}
