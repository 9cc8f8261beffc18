/*
 * Shows the user's downloads as an expandable list of courses: either the unfinished downloads or
 * the finished ones, chosen by the status given to newInstance. The group list is read from
 * DownloadService on a pool thread into the shared downloadItems field. A REFRESHDATA message then
 * lets the main-thread handler hide the progress layout and either hand the list to
 * DownListAdapter or show the empty view. Expanding a group stores its course id in expandCourseId
 * and loads that course's items as the adapter's child list. Download broadcasts refresh the
 * groups and, for the expanded course, the children. In the finished list a child click can play
 * the downloaded file with slides read from the local database.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.media.utils.PlayerFileUtil;
import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.adapter.DownListAdapter;
import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.download.DownloadService;
import com.ixdalio.planmodule.entity.Chapter;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.entity.DownloadItem;
import com.ixdalio.planmodule.entity.SlideImage;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.PreferenceUtils;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.VideoPlayerWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载列表Fragment（正在下载/已下载）
 *
 */
public class DownItemFragment extends Fragment {
    private String TAG = "DownItemFragment";
    public static final int DOWNLOADING = 0;
    public static final int DOWNLOADED = 1;
    /**
     * Picks which set of downloads every load and refresh uses; it is only compared with
     * DOWNLOADING and DOWNLOADED, so any other value loads nothing.
     */
    private int status; //0-正在下载，1-已下载
    private Context context;
    private ExpandableListView downExpandableListView;
    private DownListAdapter downListAdapter;
    private TextView no_data_tv;
    private ImageView no_data_iv;
    private LinearLayout no_data_layout;
    /**
     * Only stored and returned through the accessors below; nothing else in this class reads it.
     */
    private boolean isEdit = false;
    /**
     * Null while no group is open; compared with the COURSEID extra of broadcasts so that only the
     * open course's children are reloaded.
     */
    private String expandCourseId;  //下载展开列表的courseId
    private DownloadService downloadService;
    private static final int REFRESHDATA = 0;
    /**
     * Read in onCreate; a blank value turns child clicks in the finished list into no-ops.
     */
    private String loginName = ""; //登陆名
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * 获取adpter
     * @return
     */
    public DownListAdapter getDownListAdapter(){
        return this.downListAdapter;
    }
    /**
     * 获取实例
     * @param context
     * @return
     */
    public static DownItemFragment newInstance(Context context, LinearLayout layout, int status){
        DownItemFragment downItemFragment = new DownItemFragment();
        downItemFragment.context = context;
        downItemFragment.progressLayout = layout;
        downItemFragment.status = status;
        return downItemFragment;
    }

    /**
     * Written by the pool thread in getUnFinishedByNative/getFinishedByNative and read on the main
     * thread in initData once the handler message arrives; null until the first load, so the
     * adapter starts with null data.
     */
    List<DownloadItem> downloadItems;
    private DownloadReceiver downloadReceiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything below needs the context from newInstance; without it the adapter stays null
        // and initView sets a null adapter.
        if(context != null){
            downListAdapter = new DownListAdapter(context, downloadItems,status);
            downloadService = new DownloadService(context);

            /**注册一个广播**/
            downloadReceiver = new DownloadReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("DOWNLOAD_PROGRESS_ACTION");
            intentFilter.addAction("DOWNLOAD_FINISHED_ACTION");
            // Registered on the context from newInstance; onDestroy unregisters on that same
            // context.
            context.registerReceiver(downloadReceiver, intentFilter);
            loginName = new PreferenceUtils(getActivity()).getToBUser();
        }
    }

    /**
     * Supplied by the caller and may be null, so every use checks it; shown while a load runs and
     * hidden by the handler.
     */
    private LinearLayout progressLayout;

    /**
     * 下载状态改变监听广播
     */
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            String intentCourseId = intent.getStringExtra("COURSEID");
            if (intentAction.equals("DOWNLOAD_PROGRESS_ACTION")) {
                switch(status){
                    case DOWNLOADING:
                        if(intentCourseId.equals(expandCourseId)){
                            List<DownloadItem> downloadItems = downloadService.getAllUnFinishedDownloadItemsByCourseId(intentCourseId);
                            if(downloadItems != null){
                                downListAdapter.setChildDownloadScormInfos(downloadItems);
                                downListAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            } else if (intentAction.equals("DOWNLOAD_FINISHED_ACTION")) {
                Log.i(TAG, "DOWNLOAD_FINISHED_ACTION");
                switch(status){
                    case DOWNLOADING:
                        // A finished download leaves the unfinished set, so the group list is
                        // reloaded quietly, without the progress layout.
                        getUnFinishedByNative(false);
                        break;
                    case DOWNLOADED:
                        getFinishedByNative(false);
                        // The new file also joins the open course's finished children, so they are
                        // reloaded too.
                        if(intentCourseId.equals(expandCourseId)){
                            List<DownloadItem> downloadItems = downloadService.getAllFinishedDownloadItemByCourseId(intentCourseId);
                            if(downloadItems != null){
                                downListAdapter.setChildDownloadScormInfos(downloadItems);
                                downListAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            }
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mydownload_child_fragment, null);
        initView(view);
        // The first load shows the progress layout; later reloads from broadcasts pass false.
        switch(status){
            case DOWNLOADING:
                getUnFinishedByNative(true);//正在下载的
                break;
            case DOWNLOADED:
                getFinishedByNative(true);//下载完成的
                break;
        }

        initListener();
        return view;
    }



    private void initView(View view) {
        downExpandableListView = (ExpandableListView)view.findViewById(R.id.mydownload_list);
        no_data_iv=(ImageView) view.findViewById(R.id.no_data_iv);
        no_data_tv=(TextView) view.findViewById(R.id.no_data_tv);
        no_data_tv.setText("您还没有下载课程");
        no_data_layout=(LinearLayout) view.findViewById(R.id.no_data_layout);

        // Still null here if onCreate had no context.
        downExpandableListView.setAdapter(downListAdapter);
    }

    private void initListener() {
        downExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Cleared first so that collapsing a group leaves no course open; only an
                // expanding click sets the id and loads children. Returning false keeps the list's
                // default expand/collapse.
                expandCourseId = null;
                if(!downExpandableListView.isGroupExpanded(groupPosition)){
                    DownloadItem downloadScormInfo = (DownloadItem) downListAdapter.getGroup(groupPosition);
                    Course course = downloadScormInfo.getCourse();
                    String courseId = course.getId();
                    expandCourseId = courseId;
                    Log.i(TAG, "[onGroupClick]" + courseId + "[groupPosition]"+groupPosition);
                    List<DownloadItem> downloadItems = null;
                    switch(status){
                        case DOWNLOADING:
                            downloadItems = downloadService.getAllUnFinishedDownloadItemsByCourseId(courseId);
                            break;
                        case DOWNLOADED:
                            downloadItems = downloadService.getAllFinishedDownloadItemByCourseId(courseId);
                            break;
                    }
                    if(downloadItems != null){
                        downListAdapter.setChildDownloadScormInfos(downloadItems);
                        downListAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });

        /**设置只能展开一个ExpandableListView**/
        downExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int groupCount = downExpandableListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        downExpandableListView.collapseGroup(i);
                    }
                }
            }
        });
        // Playback exists only in the finished list.
        if(status == DOWNLOADED){
            downExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                            long id) {
                    if(!StringUtils.isBlank(loginName)){
                        DownloadItem downloadItem = (DownloadItem)downListAdapter.getChild(groupPosition,childPosition);
                        if(downloadItem != null){
                            final Chapter chapter = downloadItem.getChapter();
                            chapter.setVideo("file://"+downloadItem.getLocation());
                            Course course = downloadItem.getCourse();
                            // Plays only a course owned by the logged-in user; another user's
                            // course shows the toast, and an uninitialised player does nothing.
                            if(!StringUtils.isBlank(loginName) && course.getUser_name().equals(loginName)){
                                //1.判断是否初始化
                                if(PlayerFileUtil.isInitOk(context)){//已初始化
                                    String courseId = course.getId();
                                    String chapterId = chapter.getId();
                                    chapter.getVideo();
                                    // Slide URLs are read for this course and chapter and set on
                                    // the chapter before playback starts.
                                    List<SlideImage> sis = DbManagerHelp.querySlideImages(getActivity(),courseId, chapterId);
                                    List<String> slides = new ArrayList<String>();
                                    for(SlideImage si : sis){
                                        slides.add(si.getUrl());
                                    }
                                    chapter.setSlides(slides);
                                    // Playback is started on a pool thread, not the main thread.
                                    HttpUtil.getThreadPoolExecutor().execute(new Runnable() {

                                        @Override
                                        public void run() {
                                                new VideoPlayerWrapper(context, chapter).withRecord().withKeynote().play();
                                        }
                                    });

                                }
                            }else{
                                ToastUtils.showToast(context, "请从首页进入培训任务初始化课程后再进行学习.");
                            }

                        }
                    }

                    return false;
                }
            });
        }

    }



    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * initData and the view changes run on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case REFRESHDATA:
                    if(progressLayout != null){
                        progressLayout.setVisibility(View.GONE);
                    }
                    initData();
                    break;
            }
        }
    };


    /**
     * A null or empty list shows the empty layout and hides the list; the status switch at the end
     * has no effect.
     */
    private void initData(){
        Log.i(TAG, "[initData]");
        if(downloadItems != null && downloadItems.size()>0){
            downloadItems.size();
            no_data_layout .setVisibility( View.GONE);
            downExpandableListView.setVisibility(View.VISIBLE);
            downListAdapter.setDownloadItems(downloadItems);
            downListAdapter.notifyDataSetChanged();

        }else{
            no_data_layout .setVisibility( View.VISIBLE);
            downExpandableListView.setVisibility(View.GONE);
        }
        switch(status){
            case DOWNLOADING:
                break;
            case DOWNLOADED:
                break;

        }
    }

    /**
     * If the query throws, the trace is printed and no message is sent, so a progress layout shown
     * here stays visible.
     */
    private void getUnFinishedByNative(final boolean showProgress){
        Log.i(TAG, "[getUnFinishedByNative]");
        if(showProgress && progressLayout != null){
            progressLayout.setVisibility(View.VISIBLE);
        }
        HttpUtil.getThreadPoolExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try{
                    downloadItems = downloadService.getAllUnFinishedDownloadItems();
                    Message message = new Message();
                    message.what = REFRESHDATA;
                    handler.sendMessage(message);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Public twin of getUnFinishedByNative, reading the finished set instead.
     */
    public void getFinishedByNative(final boolean showProgress) {
        if(showProgress && progressLayout != null){
            progressLayout.setVisibility(View.VISIBLE);
        }
        HttpUtil.getThreadPoolExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try{
                    downloadItems = downloadService.getAllFinishedDownloadItems();
                    Message message = new Message();
                    message.what = REFRESHDATA;
                    handler.sendMessage(message);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when onCreate had no context, since no receiver was registered then.
        if(downloadReceiver != null)
            context.unregisterReceiver(downloadReceiver);
    }

    /**
     * Returning to the finished list, for example after playback, reloads the open course's
     * children but not the group list.
     */
    @Override
    public void onResume() {
        super.onResume();
        switch(status){
            case DOWNLOADING:
                MobclickAgent.onPageStart("正在下载列表");
                break;
            case DOWNLOADED:
                MobclickAgent.onPageStart("已下载列表");
                if(!StringUtils.isBlank(expandCourseId)){
                    List<DownloadItem> downloadItems = downloadService.getAllFinishedDownloadItemByCourseId(expandCourseId);
                    if(downloadItems != null){
                        downListAdapter.setChildDownloadScormInfos(downloadItems);
                        downListAdapter.notifyDataSetChanged();
                    }
                }
                break;

        }
    }

    /**
     * Ends the same analytics page that onResume started for this status.
     */
    @Override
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
