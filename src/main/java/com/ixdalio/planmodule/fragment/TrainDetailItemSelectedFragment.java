/*
 * Shows the courses selected in one training plan as a list, filled first from the local database
 * and then from plan info pushed by the host TrainDetailActivity. onCreate reads the plan id,
 * assess_way and status from the host's plan entity. onCreateView builds the adapter, reads the
 * stored login name, starts a background database load and registers a refresh listener with the
 * host. Database loads run on a pool thread and come back through the handler, while pushed plan
 * info merges local fields into each course, saves it and replaces the list directly. The
 * refreshVersion counter, shared by both paths, lets a pushed refresh win over any load still in
 * flight, and tapping a row opens CourseDetailActivity for that course.
 */
package com.ixdalio.planmodule.fragment;

import android.content.Context;
import android.content.Intent;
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

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.activity.CourseDetailActivity;
import com.ixdalio.planmodule.activity.TrainDetailActivity;
import com.ixdalio.planmodule.adapter.SelectedCourseListAdapter;
import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.entity.PlanInfo;
import com.ixdalio.planmodule.entity.PlanListEntity;
import com.ixdalio.planmodule.listener.PlanInfoDataRefreshListener;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.PreferenceUtils;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TrainDetailItemSelectedFragment extends Fragment {
    private String TAG = TrainDetailItemSelectedFragment.class.getSimpleName();
    /**
     * The what code for database results delivered to the handler.
     */
    private static final int REFRESH_LOCAL_DATA = 0;
    private SelectedCourseListAdapter selectedCourseListAdapter = null;
    private ListView course_list_lv;
    private List<Course> courseList;
    private Context context;
    private String planId = null;
    private LinearLayout no_data_layout;
    private ImageView no_data_iv;
    private TextView no_data_tv;
    private PlanListEntity tabPlanListEntity;
    /**
     * Stays 1 when the host supplies no plan entity; it is handed to the adapter.
     */
    private int assess_way = 1;
    private String loginName ;
    /**
     * Bumped by each pushed refresh; a database load tagged with an older value is dropped by the
     * handler.
     */
    private int refreshVersion = 0;

    public static TrainDetailItemSelectedFragment newInstance(Context context, LinearLayout layout) {
        TrainDetailItemSelectedFragment fragment = new TrainDetailItemSelectedFragment();
        // Set only on this instance; a fragment the system recreates skips this factory, which is
        // why onCreate falls back to getActivity().
        fragment.context = context;
        return fragment;
    }

    /**
     * Forwarded to CourseDetailActivity as planStatus; stays 0 if no plan entity is found.
     */
    private int status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }

        if (context != null) {
            // Casts the host, so this fragment works only inside TrainDetailActivity.
            tabPlanListEntity = ((TrainDetailActivity) context).getTabPlanList();
            if (tabPlanListEntity == null) {
                // Recreated: the host has not read its intent yet when restored fragments are created.
                tabPlanListEntity = (PlanListEntity) getActivity().getIntent().getSerializableExtra("tabPlanList");
            }
            // With no entity, planId stays null and the plan fields keep their defaults.
            if (tabPlanListEntity != null) {
                planId = tabPlanListEntity.getId();
                assess_way = tabPlanListEntity.getAssess_way();
                status = tabPlanListEntity.getStatus();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.train_detail_selected_fragment_layout, null);
        // Keeps an existing list when the view is rebuilt, so the adapter starts from the last
        // shown courses instead of an empty list.
        if (courseList == null) {
            courseList = new ArrayList<>();
        }
        selectedCourseListAdapter = new SelectedCourseListAdapter(context, courseList, assess_way);
        // Read before the load below, which refuses to run on a blank name.
        loginName = new PreferenceUtils(context).getToBUser();
        initView(view);
        getCourseDataByNative();

        ((TrainDetailActivity) getActivity()).setDataRefreshListener(new PlanInfoDataRefreshListener() {
            @Override
            public void OnDataRefreshListener(PlanInfo info) {
                // Keeps the previous list so locally held fields of matching courses can be merged
                // into the new ones.
                List<Course> tmpList = courseList;
                // Invalidates any database load already started: a load tagged 0 that arrives
                // after this makes the counter 1 is ignored.
                refreshVersion++;
                courseList = info.getCourses();
                if (courseList != null && courseList.size() > 0) {
                    no_data_layout.setVisibility(View.GONE);
                } else {
                    no_data_layout.setVisibility(View.VISIBLE);
                }

                // A null course list iterates nothing, leaving the no-data layout shown.
                for(Course c : courseList != null ? courseList : new ArrayList<Course>()){
                    // Stamps the same plan id and login name that getCourseDataByNative passes to
                    // queryCourseListById.
                    c.setPlan_id(info.getId());
                    c.setUser_name(loginName);
                    // 保留本地已有课程的数据
                    try{
                        for (Course tmpC : tmpList) {
                            // Matches by course id; a null earlier list or a null id on an earlier
                            // course throws, is caught below, and the course is saved unmerged.
                            if (tmpC!=null && tmpC.getId().equals(c.getId())) {
                                c = Utils.copyCourse(c, tmpC);
                                break;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Writes every pushed course, merged or not.
                    DbManagerHelp.addOrUpdateCourse(context, c);
                }
                selectedCourseListAdapter.setCourselist(courseList);
                selectedCourseListAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    private void initView(View view) {
        course_list_lv = ((ListView) view.findViewById(R.id.selected_course_list_lv));
        no_data_iv = (ImageView) view.findViewById(R.id.no_data_iv);
        no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
        no_data_tv.setText("暂无课程,请激活计划并添加课程");
        no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        course_list_lv.setAdapter(selectedCourseListAdapter);

        course_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap passes the course id, its image URL, the plan status and showDown set
                // to true.
                Intent intent = new Intent(context, CourseDetailActivity.class);
                Course tabCourse = ((Course) parent.getItemAtPosition(position));
                intent.putExtra("CourseId", tabCourse.getId());
                intent.putExtra("planStatus", status);
                intent.putExtra("imageUrl", tabCourse.getImage_url());
                intent.putExtra("showDown", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Created without a Looper, so it delivers to the thread that constructs the fragment;
     * handleMessage touches views, so that must be the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_LOCAL_DATA:
                    // Drops stale results: arg1 holds the refreshVersion captured when the load
                    // started.
                    if (msg.arg1 != refreshVersion) {
                        break;
                    }
                    // The query result may be null or empty, and both show the no-data layout.
                    courseList = (List<Course>) msg.obj;
                    if (courseList != null && courseList.size() > 0) {
                        no_data_layout.setVisibility(View.GONE);
                    } else {
                        no_data_layout.setVisibility(View.VISIBLE);
                    }
                    selectedCourseListAdapter.setCourselist(courseList);
                    selectedCourseListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * With a blank login name it shows a toast and returns, leaving the current list as it is.
     */
    public void getCourseDataByNative() {
        Log.i(TAG, "[getCourseDataByNative]");
        if (StringUtils.isBlank(loginName)) {
            ToastUtils.showToast(context, "用户信息为空.");
            return;
        }
        // Captured before the worker starts so the handler can tell whether a refresh came in
        // meanwhile.
        final int version = refreshVersion;
        HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
            public void run() {
                // Loaded on the worker thread and handed to the handler, which assigns it unless
                // fresh plan info arrived since the load began.
                Message message = new Message();
                message.obj = DbManagerHelp.queryCourseListById(context, loginName, planId);
                message.arg1 = version;
                message.what = REFRESH_LOCAL_DATA;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("已选课程列表");
        // Reloads on every resume; on first show this repeats the load already started in
        // onCreateView.
        getCourseDataByNative();
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd("已选课程列表");
    }
}
