/*
 * Shows the exams of a training plan in a list, filled first from the local database and then from
 * plan data the host TrainDetailActivity pushes. onCreate takes the plan id from the host's plan
 * entity, or from the host's intent extra when the entity is not set yet. onCreateView sets up the
 * list and empty-state views, starts a background database query whose result reaches the list
 * through the handler, and registers a listener for pushed plan info. The pushedDataShown flag
 * lets pushed data win: once it is set, a late database result is dropped.
 */
package com.ixdalio.notyu.train.exam;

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

import com.ixdalio.notyu.db.train_helper.DbManagerHelp;
import com.ixdalio.notyu.entity.ToBUser;
import com.ixdalio.notyu.entity.plan.Exam;
import com.ixdalio.notyu.entity.plan.PlanInfo;
import com.ixdalio.notyu.entity.plan.PlanListEntity;
import com.ixdalio.notyu.train.PlanInfoDataRefreshListener;
import com.ixdalio.notyu.train.TrainDetailActivity;
import com.ixdalio.notyu.utils.HttpUtil;
import com.ixdalio.notyu.utils.ToastUtils;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the exams of the current training plan.
 */
public final class ExamItemFragment extends Fragment {
	private String TAG = "ExamItemFragment";
	private static final int REFRESH_LOCAL_DATA = 0;
	private static final String KEY_CONTENT = "ExamItemFragment:Content";
	private Context context;
	private LinearLayout no_data_layout;
	private ImageView no_data_iv;
	private TextView no_data_tv;
	private PlanListEntity tabPlanListEntity;
	private String planId;
	private List<Exam> examList;
	private ExamListAdapter examListAdapter;
	private PlanInfo planInfo;
	private boolean pushedDataShown = false;

	/**
	 * Only the context is stored; onCreate falls back to the host activity when it is null, as
	 * after recreation.
	 */
	public static ExamItemFragment newInstance(Context context, LinearLayout no_data_layout) {

		ExamItemFragment fragment = new ExamItemFragment();
		fragment.context = context;

		return fragment;
	}

	public ExamItemFragment() {
		planId = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG,"[onCreate]");
		if (context == null) {
			context = getActivity();
		}
		if (context!=null) {
			// The host must be a TrainDetailActivity; its plan entity supplies planId, which the
			// database query filters on.
			tabPlanListEntity = ((TrainDetailActivity)context).getTabPlanList();
			if (tabPlanListEntity == null) // recreated: the host has not read its intent yet
				tabPlanListEntity = (PlanListEntity) getActivity().getIntent().getSerializableExtra("tabPlanList");
			planId = tabPlanListEntity.getId();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG,"[onCreateView]");
		View view = inflater
				.inflate(R.layout.train_detail_exam_fragment, null);
		ListView dropDownListView = (ListView) view.findViewById(R.id.myexam_list);

		no_data_iv = (ImageView) view.findViewById(R.id.no_data_iv);
		no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
		no_data_tv.setText(context.getString(R.string.no_exam_tips));
		no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);
		dropDownListView.setVisibility(View.VISIBLE);
		
		// Each new view starts with an empty list and clears pushedDataShown, so the local query
		// may fill the list until pushed data arrives.
		examList = new ArrayList<Exam>();
		pushedDataShown = false;
		examListAdapter = new ExamListAdapter(context);
		examListAdapter.setExamlist(examList);
		
		dropDownListView.setAdapter(examListAdapter);
		
		// The query starts before the listener is registered, and either result may arrive first;
		// the handler checks pushedDataShown to keep pushed data on screen.
		getDataByNative();
		
		((TrainDetailActivity)getActivity()).setDataRefreshListener(new PlanInfoDataRefreshListener() {
			@Override
			public void OnDataRefreshListener(PlanInfo planInfo) {
					// Set before showing, so a database result arriving later cannot overwrite
					// this list.
					pushedDataShown = true;
					examList = planInfo.getExams();
					// The empty-state layout is shown for a null or empty list.
					if(examList!=null && examList.size()>0){
						no_data_layout.setVisibility(View.GONE);
					}else{
						no_data_layout.setVisibility(View.VISIBLE);
					}
					examListAdapter.setExamlist(examList);
					examListAdapter.notifyDataSetChanged();
			}
		});
		
		return view;
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, it carries the database
	 * result from the pool thread to that thread before touching views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pushedDataShown)
				return;
			// msg.obj is the list returned by queryExamListById; null is treated as empty.
			examList = (List<Exam>) msg.obj;
			
			if(examList!=null && examList.size()>0){
				no_data_layout.setVisibility(View.GONE);
			}else{
				no_data_layout.setVisibility(View.VISIBLE);
			}
			examListAdapter.setExamlist(examList);
			examListAdapter.notifyDataSetChanged();
		};
	};
	private  void getDataByNative() {
		final ToBUser toBUser = UserManager.getToBUser(context);
		// Without a user no query runs, and the list keeps its initial empty contents.
		if (toBUser == null) {
			ToastUtils.showToastMust(context, "用户信息为空.");
			return;
		}
		HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// The query runs on the pool thread and only posts its result; views are changed
				// only in the handler.
				handler.obtainMessage(REFRESH_LOCAL_DATA, DbManagerHelp.queryExamListById(context,
						toBUser.getLogin_name(), planId)).sendToTarget();
			}
		});
	}

}
