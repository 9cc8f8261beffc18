/*
 * Shows a paged, swipe-refreshable list of comments for one course, taking the course id from the
 * fragment arguments. Nothing is fetched until the host calls loadData, which registers the list
 * with BaseFragment and requests the current page. A refresh restarts at page 1, and load-more
 * advances page_offset, which onLoadMoreFailed steps back.
 */
package com.ixdalio.rx.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdalio.qx.R;
import com.ixdalio.rx.adapter.CommentAdapter;
import com.ixdalio.rx.base.BaseFragment;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Comment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentFragment extends BaseFragment {
	@BindView(R.id.course_comment_lv)
	ListView courseCommentLv;
	@BindView(R.id.swipe_container)
	SwipeRefreshLayout swipeContainer;

	private List<Comment> comments;
	private CommentAdapter adapter;
	private String courseId;
	/**
	 * Page number for MApi.Comments, starting at 1.
	 */
	private int page_offset = 1;

	/**
	 * courseId is kept in the fragment arguments so it survives recreation; context is set again
	 * by BaseFragment.onAttach.
	 */
	public static CourseCommentFragment newInstance(Activity context, String courseId) {
		CourseCommentFragment fragment = new CourseCommentFragment();
		fragment.context = context;
		fragment.courseId = courseId;
		Bundle args = new Bundle();
		args.putString("courseId", courseId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores courseId from the arguments, since the field set in newInstance is lost when
		// the system recreates the fragment.
		if (getArguments() != null) {
			courseId = getArguments().getString("courseId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_course_comment, container, false);
		ButterKnife.bind(this, rootView);

		comments = new ArrayList<>();
		// Assumes the context is an Activity, as newInstance and onAttach supply.
		adapter = new CommentAdapter((Activity) context, comments, R.layout.comment_item, "course");
		courseCommentLv.setAdapter(adapter);

		// Two separate listener instances that share only page_offset and courseId.
		swipeContainer.setOnRefreshListener(new LvOnScrollListener());
		courseCommentLv.setOnScrollListener(new LvOnScrollListener());

		return rootView;
	}

	/**
	 * Must be called after onCreateView because it uses the bound list, swipe container and
	 * adapter. Each call requests the current page_offset.
	 */
	public void loadData() {
		initListWrapper(swipeContainer, courseCommentLv, comments, adapter, "list", new TypeToken<List<Comment>>() {
		}.getType());
		loadListData(MApi.Comments(courseId, "course", page_offset));
	}

	@Override
	protected void onLoadMoreFailed() {
		// Steps back the page that onLoadMore advanced, so a retry asks for the same page.
		page_offset--;
	}

	class LvOnScrollListener extends BaseFragment.MoreRefreshListener {

		@Override
		public void onLoadMore() {
			super.onLoadMore();

			// Advances before building the request. From page 1 this asks for page 2.
			page_offset++;

			loadListData(MApi.Comments(courseId, "course", page_offset));
		}

		@Override
		public void onRefresh() {
			super.onRefresh();
			page_offset = 1;
			loadListData(MApi.Comments(courseId, "course", page_offset));
		}
	}
}
