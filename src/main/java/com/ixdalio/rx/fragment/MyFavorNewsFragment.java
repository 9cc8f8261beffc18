/*
 * Shows the signed-in user's favored news as a paged list with pull-to-refresh, and opens
 * NewsActivity for a tapped item. onCreateView binds the views, resets the list and page counter,
 * looks up the user, and wires the adapter and a LvOnScrollListener for refresh and load-more. It
 * then registers everything with initListWrapper and requests page 1. page_offset is shared by the
 * listener and onLoadMoreFailed, which rolls back a failed increment.
 */
package com.ixdalio.rx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ixdalio.qx.R;
import com.ixdalio.rx.activity.NewsActivity;
import com.ixdalio.rx.adapter.CourseOrNewsListAdapter;
import com.ixdalio.rx.base.BaseFragment;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.CourseOrNews;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.rx.utils.UserManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyFavorNewsFragment extends BaseFragment {

	private CourseOrNewsListAdapter adapter;
	/**
	 * 1-based page number sent to MApi.myFavorNews. onLoadMore raises it before requesting and
	 * onLoadMoreFailed lowers it again. For example, if loading page 2 fails the counter returns
	 * to 1, and the next scroll asks for page 2 again.
	 */
	private int page_offset = 1;
	private List<CourseOrNews> newsList;
	private ToCUser toCUser;
	private Context context;

	public CourseOrNewsListAdapter getAdapter() {
		return adapter;
	}

	@BindView(R.id.swipe_container)
	SwipeRefreshLayout swipeContainer;
	@BindView(R.id.course_lv)
	ListView courseLv;

	public MyFavorNewsFragment() {
	}

	public static MyFavorNewsFragment newInstance(Context context) {
		MyFavorNewsFragment fragment = new MyFavorNewsFragment();
		// The factory sets context; when the system rebuilds the fragment, onCreateView uses the activity.
		fragment.context = context;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_course_list, container, false);
		ButterKnife.bind(this, rootView);
		// The list and the counter are rebuilt every time the view is created, so a recreated view
		// starts empty at page 1.
		newsList = new ArrayList<>();
		page_offset = 1;
		if (context == null) {
			context = getActivity();
		}
		// The login name read from toCUser is part of every request URL, so the user must be
		// resolved before the first loadListData.
		toCUser = UserManager.getToCUser(context);
		adapter = new CourseOrNewsListAdapter(context, newsList, R.layout.course_item, "news");
		courseLv.setAdapter(adapter);
		// Refresh and scroll use two separate listener instances, but both change the fragment's
		// single page_offset.
		swipeContainer.setOnRefreshListener(new LvOnScrollListener());
		courseLv.setOnScrollListener(new LvOnScrollListener());
		// The anonymous TypeToken subclass keeps the generic List<CourseOrNews> type at runtime.
		// It is passed to initListWrapper together with the node name "list".
		Type type = new TypeToken<List<CourseOrNews>>() {
		}.getType();
		initListWrapper(swipeContainer, courseLv, newsList, adapter, "list", type);
		loadListData(MApi.myFavorNews(toCUser.getLogin_name(), page_offset));
		return rootView;
	}

	@OnItemClick(R.id.course_lv)
	void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is built over newsList of CourseOrNews, which makes this cast hold; its id
		// becomes the "news_id" extra.
		CourseOrNews courseOrNews = (CourseOrNews) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), NewsActivity.class);
		intent.putExtra("news_id", courseOrNews.getId());
		startActivity(intent);
	}

	@Override
	protected void onLoadMoreFailed() {
		page_offset -= 1;
	}

	class LvOnScrollListener extends MoreRefreshListener {

		@Override
		public void onLoadMore() {
			super.onLoadMore();
			// The page is incremented before the request is built, so the request fetches the next
			// page.
			page_offset += 1;
			loadListData(MApi.myFavorNews(toCUser.getLogin_name(), page_offset));
		}

		@Override
		public void onRefresh() {
			super.onRefresh();
			// Refresh resets the counter to 1, so the following load-more continues from page 2.
			page_offset = 1;
			loadListData(MApi.myFavorNews(toCUser.getLogin_name(), page_offset));
		}

	}
}
