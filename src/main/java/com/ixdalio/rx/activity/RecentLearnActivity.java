/*
 * Shows the current user's study history as one list that mixes RecentCourse entries and
 * CourseRecord listening records, sorted newest first. initData builds the adapter over the shared
 * recentCourses list and starts getQxDataByNative, which reads both kinds from local databases on
 * a pool thread and hands them to the main-thread handler. The REFRESH_QX_LOCAL_DATA message then
 * triggers getQxDataByNet, whose successful reply replaces the RecentCourse part, saves it locally
 * and sends REFRESH_QX_SERVER_DATA. Every handler message ends with a sort and a switch between
 * the list and the empty-state layout. Tapping an item opens a detail screen chosen by the item's
 * type.
 */
package com.ixdalio.rx.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.activity.CourseDetailActivity;
import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.entity.RecentCourse;
import com.ixdalio.planmodule.entity.ToBUser;
import com.ixdalio.qx.R;
import com.ixdalio.rx.adapter.RecentCourseListAdapter;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.CourseRecord;
import com.ixdalio.rx.helper.RxDbHelp;
import com.ixdalio.rx.utils.HttpUtil;
import com.ixdalio.rx.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecentLearnActivity extends BaseActivity {

    private String TAG = "RecentLearnActivity";
    /**
     * 左边返回上一个页面
     */
    private LinearLayout left_btn_layout;
    private TextView left_btn_tv;
    private Button backButton = null;

    /**
     * 获取本地数据
     */
    private static final int REFRESH_QX_LOCAL_DATA = 0;
    /**
     * 获取服务器数据
     */
    private static final int REFRESH_QX_SERVER_DATA = 1;

    private List<Object>  recentCourses; // 存放最近的学习记录
    private RecentCourseListAdapter recentCourseListAdapter;
    /**
     * Kept as a field so that a later server reply, which clears recentCourses, can add the
     * listening records back; getQxDataByNative replaces it on the worker thread.
     */
    private  List<CourseRecord>  courseRecordList = new ArrayList<CourseRecord>();
    private ListView recentleran_list;
    private ImageView no_data_iv;
    private TextView no_data_tv;
    private LinearLayout no_data_layout;
    private LinearLayout recent_refresdata_linlay;

    /**
     * Re-read from UserManager at the start of each fetch; its login name keys both the local
     * query and the server request.
     */
    private ToBUser toBUser;

    @Override
    protected void initTitleBar(){

    }
    @Override
    protected void initSubView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.recent_learn_activity;
    }

    private void initListener(){

        recentleran_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into recentCourses, and items of any
                // type other than the two below are ignored.
                Object  object = recentCourses.get(position);
                if(object!=null){
                    if(object instanceof  RecentCourse){
                        RecentCourse  courseBean= (RecentCourse)object;
                        // RecentCourse entries open CourseDetailActivity with planStatus 0 and
                        // showDown set to true.
                        Intent intent = new Intent(context, CourseDetailActivity.class);
                        intent.putExtra("CourseId", courseBean.getId());
                        intent.putExtra("planStatus", 0);
                        intent.putExtra("imageUrl", courseBean.getImage_url());
                        intent.putExtra("showDown", true);
                        startActivity(intent);
                    }else  if(object instanceof  CourseRecord){
                        CourseRecord  courseRecord = (CourseRecord)object;
                        // Listening records open TaoCourseInfoActivity keyed by course id, with
                        // the course name passed as the title.
                        Intent intent = new Intent(context,TaoCourseInfoActivity.class);
                        intent.putExtra("course_id",  courseRecord.getCourseId());
                        intent.putExtra("title",  courseRecord.getCourseName());
                        startActivity(intent);
                    }
                }
            }
        });


    }



    /**
     * 获取本地数据
     */
    private void getQxDataByNative() {
        toBUser = UserManager.getToBUser(this);
        // With no user, only a toast is shown: no query runs and no handler message is sent, so
        // the list and empty-state views are left as they were.
        if(toBUser == null){
            ToastUtils.showToast(context, "用户信息为空.");
        }else{
            HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Both database reads run on the pool thread, and only the changes to the list
                    // are posted back.
                    final List<RecentCourse> recentCourseList = DbManagerHelp.queryRecentCourse(context, toBUser.getLogin_name());
                    //获得听课记录
                    courseRecordList = RxDbHelp.getHelper(context).getCourseRecordList();
                    // handler.post runs this on the looper the handler was created with, the
                    // activity's main thread, so the adapter's list is appended to there.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (recentCourseList != null && recentCourseList.size() > 0) {
                                recentCourses.addAll(recentCourseList);
                            }
                            if(courseRecordList != null && courseRecordList.size() >0){
                                recentCourses.addAll(courseRecordList);
                            }
                            // Sent even when both lists are empty, so the network fetch still
                            // follows and the empty-state check still runs.
                            handler.sendEmptyMessage(REFRESH_QX_LOCAL_DATA);
                        }
                    });
                }
            });
        }

    }

    /**
     * 获取服务端数据
     */
    private void getQxDataByNet() {
        // Called from the handler once local data is shown; a user with a blank login name gets no
        // request, and the refresh bar is hidden.
        toBUser = UserManager.getToBUser(this);
        if(toBUser == null){
            ToastUtils.showToast(context, "用户信息为空.");
        } else if(toBUser != null && !StringUtils.isBlank(toBUser.getLogin_name())){
            int show_count = 20;// 获取最新学习的20个教材
            HttpUtil.getHttpsData(context, MApi.studyHistory(toBUser.getLogin_name(), show_count), new HttpUtil.HttpsListener() {
                @Override
                protected void onPreGet() {
                    super.onPreGet();
                    // The refresh bar stays visible until one of the branches below hides it.
                    recent_refresdata_linlay.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onPostGet(HttpResponse httpResponse) {
                    super.onPostGet(httpResponse);
                    // A null response is reported, and the list from the local load stays as
                    // displayed.
                    if (httpResponse == null) {
                        recent_refresdata_linlay.setVisibility(View.GONE);
                        Toast.makeText(context, "网络返回空", Toast.LENGTH_SHORT).show();
                    } else {
                        switch (httpResponse.getResponseCode()) {
                            case 200:
                                String body = httpResponse.getResponseBody();
                                ResponseJsonUtil json = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
                                // A ret of 0 marks success in the reply body; any other value
                                // shows the server's message and sends no refresh message.
                                if (json.getRet() == 0) { // 请求成功

                                    List<RecentCourse> recentList = (List<RecentCourse>) json.toJsonListNode(json.getRootNode(), "course_list", new TypeToken<List<RecentCourse>>(){}.getType());
                                    // An empty or missing course_list keeps the local entries;
                                    // only a non-empty one replaces them.
                                    if(recentList != null && recentList.size()>0){
                                        recentCourses.clear();
                                        // Each course is tagged with the login name before it is
                                        // stored, so the saved rows are tied to this user.
                                        for (RecentCourse recentCourse : recentList){
                                            recentCourse.setUser_name(toBUser.getLogin_name());
                                        }
                                        DbManagerHelp.deleteAndAddRecentCourse(context, recentList);// 写入到本地数据库中去
                                        recentCourses.addAll(recentList);
                                        // 列表已清空，重新加入听课记录
                                        if(courseRecordList != null && courseRecordList.size() >0){
                                            recentCourses.addAll(courseRecordList);
                                        }
                                    }
                                    // Sent whether or not the list changed, so the handler sorts
                                    // again and refreshes the adapter.
                                    handler.sendEmptyMessage(REFRESH_QX_SERVER_DATA);
                                }else{
                                    Toast.makeText(context, json.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                                recent_refresdata_linlay.setVisibility(View.GONE);
                                break;

                            // 408 gets a timeout message, and every other status code falls
                            // through to the generic failure toast.
                            case 408:
                                recent_refresdata_linlay.setVisibility(View.GONE);
                                Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
                                break;

                            default:
                                recent_refresdata_linlay.setVisibility(View.GONE);
                                Toast.makeText(context, "网络请求失败,稍后重试", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }
            });
        } else{
            recent_refresdata_linlay.setVisibility(View.GONE);
        }

    }

    /**
     * A field initializer in the activity, so this handler is bound to the main thread.
     * REFRESH_QX_LOCAL_DATA also starts the network fetch, while REFRESH_QX_SERVER_DATA and any
     * other code only redisplay the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_QX_LOCAL_DATA:
                    recent_refresdata_linlay.setVisibility(View.GONE);
                    getQxDataByNet();// 获取服务端数据
                    break;

                default:
                    break;
            }
            // An unset or empty list shows the no-data layout in place of the list.
            if (recentCourses == null || recentCourses.size() == 0) {
                recentleran_list.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.VISIBLE);
            } else {
                // Times are compared as strings: update_time for RecentCourse, create_time for
                // CourseRecord. Descending order holds only when both use one zero-padded format.
                // A missing or blank time sorts last.
                Collections.sort(recentCourses, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        // Negation turns ascending into descending. For "09" and "10", compareTo
                        // is negative, so after negation "10" comes first. Unpadded "9" against
                        // "10" gives +8, negated to -8, so "9" would wrongly come first.
                        return -sortTime(o1).compareTo(sortTime(o2));
                    }
                });
                no_data_layout.setVisibility(View.GONE);
                recentleran_list.setVisibility(View.VISIBLE);
                // Notified after sorting so that the adapter draws the new order.
                recentCourseListAdapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Returns the time string used for sorting and never null: a null or blank time, or an object
     * of neither type, gives "", so compareTo cannot fail on null.
     */
    private static String sortTime(Object o) {
        String time = null;
        if (o instanceof RecentCourse) {
            time = ((RecentCourse) o).getUpdate_time();
        } else if (o instanceof CourseRecord) {
            time = ((CourseRecord) o).getCreate_time();
        }
        return (time == null || StringUtils.isBlank(time)) ? "" : time;
    }

    @Override
    protected void initData() {
        commonTitleTv.setText("学习记录");

        // Views are looked up before initListener, which needs recentleran_list, and recentCourses
        // is created before the adapter and before any fetch adds to it.
        recentleran_list = (ListView)findViewById(R.id.recentleran_list);
        recent_refresdata_linlay = (LinearLayout)findViewById(R.id.recent_refresdata_linlay);
        no_data_iv = (ImageView)findViewById(R.id.no_data_iv);
        no_data_tv = (TextView)findViewById(R.id.no_data_tv);
        no_data_tv.setText("暂无记录");
        no_data_layout = (LinearLayout)findViewById(R.id.no_data_layout);
        initListener();
        recentCourses = new ArrayList<Object>();
        recentCourseListAdapter = new RecentCourseListAdapter(context, recentCourses);
        recentleran_list.setAdapter(recentCourseListAdapter);
        // Started last so that the list and adapter already exist when the handler first runs.
        getQxDataByNative();// 获取本地数据

    }
}
