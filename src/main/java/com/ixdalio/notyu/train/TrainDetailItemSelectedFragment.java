/*
 * Lists the courses of the plan shown by TrainDetailActivity. getCourseDataByNative reads them
 * from the local database on a pool thread and posts the result to the handler. A listener
 * registered with the activity receives each server PlanInfo, merges it with the courses shown
 * before, saves each course and redraws. refreshGen tags every database load, so a result whose
 * load began before a server refresh is dropped instead of overwriting newer data. Tapping a row
 * opens CourseDetailActivity for that course.
 */
package com.ixdalio.notyu.train;

import android.app.Activity;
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

import com.ixdalio.notyu.db.train_helper.DbManagerHelp;
import com.ixdalio.notyu.entity.ToBUser;
import com.ixdalio.notyu.entity.plan.Course;
import com.ixdalio.notyu.entity.plan.PlanInfo;
import com.ixdalio.notyu.entity.plan.PlanListEntity;
import com.ixdalio.notyu.train.course.CourseDetailActivity;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.HttpUtil;
import com.ixdalio.notyu.utils.ToastUtils;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.notyu.utils.Utils;
import com.ixdalio.qx.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选课程列表
 */
public class TrainDetailItemSelectedFragment extends Fragment {
	private String TAG = "TrainDetailItemSelectedFragment";
	private static final int REFRESH_LOCAL_DATA = 0;
	private Context context;
	private SelectedCourseListAdapter selectedCourseListAdapter = null;
	private LinearLayout no_data_layout;
	private ImageView no_data_iv;
	private TextView no_data_tv;
	private ListView course_list_lv;
	private PlanListEntity tabPlanListEntity;
	private List<Course> courseList;
	private String planId = null;// 所属培训任务id
	private int assess_way = 1;// 考核方式，0课时1积分,默认积分
	private ToBUser toBUser;
	private int status;// 培训计划状态
	/**
	 * Bumped on each server refresh; a database load carries the value it started with in
	 * msg.arg1. Example: a load starts at 0, a refresh makes it 1, and that load's result arriving
	 * with arg1 0 is ignored.
	 */
	private int refreshGen = 0;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_LOCAL_DATA:
				// 刷新本地数据
				if (msg.arg1 != refreshGen) {
					break;
				}
				courseList = (List<Course>) msg.obj;
				// A null or empty result shows the no-data layout, and the adapter still receives
				// it.
				if (courseList != null && courseList.size() > 0) {
					no_data_layout.setVisibility(View.GONE);
				} else {
					no_data_layout.setVisibility(View.VISIBLE);
				}
				selectedCourseListAdapter.setCourselist(courseList);
				selectedCourseListAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * The context must be the TrainDetailActivity, because onCreate casts it. If the system
	 * recreates the fragment without this call, onCreate takes the hosting activity instead.
	 */
	public static TrainDetailItemSelectedFragment newInstance(Context context,
			LinearLayout courselistLl) {
		TrainDetailItemSelectedFragment fragment = new TrainDetailItemSelectedFragment();
		fragment.context = context;// 获得"TrainDetailActivity"对象
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		if (context != null) {
			tabPlanListEntity = ((TrainDetailActivity) context)
					.getTabPlanList();
			if (tabPlanListEntity == null) {
				// Recreated: the host has not read its intent yet when restored fragments are created.
				tabPlanListEntity = (PlanListEntity) getActivity().getIntent().getSerializableExtra("tabPlanList");
			}
			// Without an entity, planId stays null, assess_way keeps 1 and status keeps 0.
			if (tabPlanListEntity != null) {
				planId = tabPlanListEntity.getId();
				assess_way = tabPlanListEntity.getAssess_way();
				status = tabPlanListEntity.getStatus();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.train_detail_selected_fragment_layout, null);
		// The list field outlives the view, so a rebuilt view starts from the last list until a
		// new load arrives.
		if (courseList == null) {
			courseList = new ArrayList<Course>();
		}
		selectedCourseListAdapter = new SelectedCourseListAdapter(context,
				courseList, assess_way);
		initView(view);
		// Starts one database load here; onResume starts another.
		getCourseDataByNative();
		toBUser = UserManager.getToBUser(context);
		// 注册刷新方法
		((TrainDetailActivity) getActivity()).setDataRefreshListener(new PlanInfoDataRefreshListener() {
			@Override
			public void OnDataRefreshListener(PlanInfo fresPlanInfo) {
				//tmp先保留list
				List<Course> tmpList = courseList;
				// Incrementing first makes any database load still running stale, so its result
				// cannot replace the server list set below.
				refreshGen++;
				courseList = fresPlanInfo.getCourses();
				if (courseList != null && courseList.size() > 0) {
					no_data_layout.setVisibility(View.GONE);
				} else {
					no_data_layout.setVisibility(View.VISIBLE);
				}
				// Without a user, the server courses are shown but neither stamped nor saved.
				if (courseList != null && toBUser != null) {
					for (Course tabC : courseList) {
						//赋值数据但是里面没有业务字段数据
						tabC.setPlan_id(fresPlanInfo.getId());
						tabC.setUser_name(toBUser.getLogin_name());
						//业务中当前操作字段数据丢失赋值
						try {
							// Finds the first earlier course with the same id and combines it with
							// the server copy through Utils.copyCourse; the returned object is
							// what gets saved. An exception here is printed and the course is
							// still saved.
							for (Course tmpC : tmpList) {
								if (tmpC != null && tmpC.getId().equals(tabC.getId())) {
									tabC = Utils.copyCourse(tabC, tmpC);
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 保存数据
						DbManagerHelp.addOrUpdateCourse(context, tabC);
					}
				}
				selectedCourseListAdapter.setCourselist(courseList);
				selectedCourseListAdapter.notifyDataSetChanged();
			}
		});
		return view;
	}

	private void initView(View view) {
		course_list_lv = (ListView) view.findViewById(R.id.selected_course_list_lv);
		no_data_iv = (ImageView) view.findViewById(R.id.no_data_iv);
		no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
		no_data_tv.setText("暂无课程,请激活计划并添加课程");
		no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);

		course_list_lv.setAdapter(selectedCourseListAdapter);
		course_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(context, CourseDetailActivity.class);
				// The clicked row's Course supplies its id and image URL; the plan status and
				// showDown true are added for the detail screen.
				Course tabCourse = (Course) parent.getItemAtPosition(position);
				// 选中课程详情页面
				intent.putExtra("CourseId", tabCourse.getId());// 课程id
				intent.putExtra("planStatus", status);// 状态
				intent.putExtra("imageUrl", tabCourse.getImage_url());//image_url
				
				intent.putExtra("showDown", true);//显示下载
				// 进入在线学习页面
				startActivity(intent);
				ActivityTool.setAcitiityAnimation((Activity) context,
						0);
			}
		});
	}

	/**
	 * 取本地缓存数据
	 */
	public void getCourseDataByNative() {
		Log.i(TAG, "[getCourseDataByNative]");
		toBUser = UserManager.getToBUser(context);

		if (toBUser == null) {
			ToastUtils.showToastMust(context, "用户信息为空.");
		} else {

			// Captures the generation now, so the handler can tell whether a server refresh
			// happened while the query ran.
			final int loadGen = refreshGen;
			HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
				@Override
				public void run() {
					// 获取数据
					List<Course> loaded = DbManagerHelp.queryCourseListById(
							TrainDetailItemSelectedFragment.this.context,
							TrainDetailItemSelectedFragment.this.toBUser
									.getLogin_name(), planId);
					Message message = new Message();
					message.what = REFRESH_LOCAL_DATA;
					message.arg1 = loadGen;
					message.obj = loaded;
					handler.sendMessage(message);
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("已选课程列表");
		// Reloads from the database on every resume, including right after the load started in
		// onCreateView.
		getCourseDataByNative();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("已选课程列表");
	}

}
