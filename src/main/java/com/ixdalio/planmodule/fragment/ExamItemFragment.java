/*
 * Shows the exams of one training plan in a list, with an empty-state layout when there are none.
 * Creation gets the plan id from the host TrainDetailActivity (or its intent) and the user name
 * from preferences. Building the view starts a background database query, and its result reaches
 * the handler on the main thread. The view also registers a listener with the host. Once the host
 * pushes PlanInfo, pushedDataShown makes the handler drop any later query result, so pushed data
 * replaces local data and is never overwritten by it.
 */
package com.ixdalio.planmodule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.activity.TrainDetailActivity;
import com.ixdalio.planmodule.adapter.ExamListAdapter;
import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.entity.Exam;
import com.ixdalio.planmodule.entity.PlanInfo;
import com.ixdalio.planmodule.entity.PlanListEntity;
import com.ixdalio.planmodule.listener.PlanInfoDataRefreshListener;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.PreferenceUtils;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public final class ExamItemFragment extends Fragment {

	private String TAG = ExamItemFragment.class.getSimpleName();
	private static final String KEY_CONTENT = "ExamItemFragment:Content";
	private Context context;
	private ExamListAdapter examListAdapter;
	private List<Exam> examList;
	private ImageView no_data_iv;
	private TextView no_data_tv;
	private LinearLayout no_data_layout;
	private PlanListEntity planListEntity;
	private String planId = null;
	private String loginName;
	private PlanInfo planInfo;
	private static final int REFRESH_LOCAL_DATA = 0;
	/**
	 * Set when the host pushes PlanInfo, and reset in onCreateView so each new view accepts the
	 * local result until a push arrives.
	 */
	private boolean pushedDataShown = false;

	/**
	 * This handler is created along with the fragment and bound to that thread's looper. That lets
	 * handleMessage touch views after the background query. msg.what is not checked, so any
	 * message refreshes the list unless the activity has already pushed its data.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pushedDataShown)
				return;
			examList = (List<Exam>) msg.obj;
			
			if (examList != null && examList.size() > 0)
				no_data_layout.setVisibility(LinearLayout.GONE);
			else 
			   no_data_layout.setVisibility(LinearLayout.VISIBLE);
			
			examListAdapter.setExamlist(examList);
			examListAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * context must be a TrainDetailActivity, because onCreate casts it and reads the plan id from
	 * it. context is set here, or from the host activity in onCreate after recreation.
	 */
	public static ExamItemFragment newInstance(Context context,LinearLayout no_data_layout) {
		ExamItemFragment fragment = new ExamItemFragment();
		fragment.context = context;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "[onCreate]");
		// When the system recreates the fragment, newInstance is not called, so context falls back
		// to the attached activity.
		if (context == null)
			context = getActivity();
		if(context != null) {
			planListEntity = ((TrainDetailActivity) context).getTabPlanList();
			if (planListEntity == null) // recreated: the host has not read its intent yet
				planListEntity = (PlanListEntity) getActivity().getIntent().getSerializableExtra("tabPlanList");
			// One of the two sources must give a non-null entity, because its id is read here
			// without a check; planId is the key for the local exam query.
			planId = planListEntity.getId();
			// getDataByNative skips the query when this name is blank.
			loginName = new PreferenceUtils(context).getToBUser();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "[onCreateView]");
		
		View view = inflater.inflate(R.layout.train_detail_exam_fragment, null);
		
		ListView dropDownListView = (ListView) view.findViewById(R.id.myexam_list);
		
		no_data_iv = (ImageView) view.findViewById(R.id.no_data_iv);
		no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
		no_data_tv.setText(context.getString(R.string.no_exam_tips));
		// no_data_layout is assigned before getDataByNative runs, so both the handler and the
		// refresh listener can toggle it.
		no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);
		
		dropDownListView.setVisibility(ListView.VISIBLE);
		
		// The adapter starts on an empty list, so the ListView is attached and shows nothing until
		// data arrives.
		examList = new ArrayList<Exam>();
		pushedDataShown = false;
		examListAdapter = new ExamListAdapter(context);
		examListAdapter.setExamlist(examList);
		dropDownListView.setAdapter(examListAdapter);

		// The query starts before the refresh listener is registered; whichever result is
		// delivered later decides what is shown, unless a push has already set pushedDataShown.
		getDataByNative();
		
		((TrainDetailActivity) getActivity()).setDataRefreshListener(new PlanInfoDataRefreshListener() {
			
			@Override
			public void OnDataRefreshListener(PlanInfo planInfo) {
				// This is set first, so a local query still running cannot replace the pushed list
				// when its message reaches the handler.
				pushedDataShown = true;
				examList = planInfo.getExams();
				
				// getExams may return null; null and an empty list both show the empty-state
				// layout.
				if (examList != null && examList.size() > 0) 
				    no_data_layout.setVisibility(LinearLayout.GONE);
                else 
				    no_data_layout.setVisibility(LinearLayout.VISIBLE);
				
				examListAdapter.setExamlist(examList);
				examListAdapter.notifyDataSetChanged();
			}
		});
		
		return view;
	}

	
	/**
	 * 从本地读取数据
	 */
	private void getDataByNative() {
		// With no user name there is nothing to query, so a toast is shown and the list stays
		// empty.
		if (StringUtils.isBlank(loginName)) {
			ToastUtils.showToast(context, "用户信息为空.");
		}else {
			// The database read runs on a pool thread, so it stays off the main thread.
			HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
				
				@Override
				public void run() {
					// The query result travels as msg.obj and is delivered to the handler, which
					// updates views on the thread that created the fragment.
					handler.obtainMessage(REFRESH_LOCAL_DATA,
							DbManagerHelp.queryExamListById(context, loginName, planId)).sendToTarget();
				}
			});
		}
	}
}
