/*
 * Shows HTML in a WebView for one pager position. Position 1 renders the course info in a grey div
 * as soon as its view exists. A teacher page fills in after setCourseId looks the teacher up in
 * the local database on the shared pool thread. It then sends REFRESHDATA to the handler, which
 * builds an image, name and description block.
 */
package com.ixdalio.notyu.train.course;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixdalio.notyu.db.train_helper.DbManagerHelp;
import com.ixdalio.notyu.entity.plan.Teacher;
import com.ixdalio.notyu.utils.HttpUtil;
import com.ixdalio.qx.R;

public class InfoFragment extends Fragment {
	private static final int REFRESHDATA = 0;

	private String info;
	private WebView info_fit;
	private Context context;
	private int position;
	private Teacher teacherInfo;

	/**
	 * Needs context from onCreate for the database query. The view is refreshed only when a
	 * teacher is found.
	 */
	public void setCourseId(String courseId) {
		final String courseIds = courseId;
		HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
			
			@Override
			public void run() {
				teacherInfo = DbManagerHelp.queryTeacherByCoureseId(context, courseIds);
				if (teacherInfo != null) {
					Message m = new Message();
					m.what = REFRESHDATA;
					handler.sendMessage(m);
				}
			}
		});
	}

	/**
	 * Requires info_fit, which is set in onCreateView, so this must not run before the view is
	 * created.
	 */
	public void setInfo(String info) {
		this.info = info;
		String _info = "<div style='color:#666666;'>" + info + "</div>";
		info_fit.loadDataWithBaseURL(null, _info, "text/html",
				"utf-8", null);
	}

	/**
	 * Fields are set directly on the new instance. position decides what onCreateView renders.
	 */
	public static InfoFragment newInstance(int position, String info) {
		InfoFragment infoFragment = new InfoFragment();
		infoFragment.info = info;
		infoFragment.position = position;
		return infoFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored for setCourseId's database query.
		context = getActivity();
		if (context == null) {
			return;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.course_info_fragment, null);
		info_fit = (WebView) view.findViewById(R.id.info_fit);
		// Only position 1 renders at creation. Other positions wait for setCourseId.
		switch (position) {
		case 1:
			if (info != null) {
				setInfo(info);
			}
			break;
		}
		return view;
	}

	/**
	 * The Handler binds to the looper of the thread that constructs the fragment. It reads the
	 * teacherInfo written by the pool thread before the message was sent.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESHDATA:
                	String _info = 
                			"<div>" +
                					"<span style='float:left;text-align:center;padding-right:5px;padding-bottom:2px;'>" +
                			  	  		"<img src='" + teacherInfo.getImage_url() + "' style='max-width:150px;max-height:150px;margin-bottom:4px;'><br/>" +
                			  	  		"<span>" + teacherInfo.getName() + "</span>" +
                			  	  "</span>" +
                			  	  teacherInfo.getDesc() +
                			  "</div>";
                	
                	info_fit.loadDataWithBaseURL(null, _info, "text/html", "utf-8", null);
                break;
            }
        }
	};

}
