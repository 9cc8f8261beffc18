/*
 * Shows a swipe-refreshable, paged list of appeals from MApi.appealSquare, with a header list
 * above it that holds the current user's own appeals from MApi.appealList. When the fragment
 * becomes visible after its view exists, both lists reload and paging restarts at page 1; a swipe
 * refresh does the same, and onLoadMore asks for the next page. The header shows only the user's
 * first appeal until its footer is tapped, and the footer then toggles between that one item and
 * the full list. Tapping an appeal in either list opens AppealDetailActivity with the appeal and a
 * source of "list" or "square".
 */
package com.ixdalio.rx.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ixdalio.qx.R;
import com.ixdalio.rx.activity.AddAppealActivity;
import com.ixdalio.rx.activity.AppealDetailActivity;
import com.ixdalio.rx.adapter.AppealListAdapter;
import com.ixdalio.rx.adapter.AppealSquareAdapter;
import com.ixdalio.rx.base.BaseFragment;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Appeal;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.rx.view.CustomListView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 互助
 */
public class AppealFragment extends BaseFragment {
	@BindView(R.id.swipe_container)
	SwipeRefreshLayout swipeContainer;
	@BindView(R.id.appeal_square_lv)
	ListView appealSquareLv;
	@BindView(R.id.appeal_add_ib)
	ImageButton appealAddIb;

	/**
	 * Backing list for appealSquareAdapter. Both are handed to initListWrapper for the square
	 * pages.
	 */
	private List<Appeal> squareAppeals;
	/**
	 * Rows shown in the header list: either the first entry of appealList or all of it, depending
	 * on the footer toggle.
	 */
	private List<Appeal> toMyAppeals;
	private AppealSquareAdapter appealSquareAdapter;
	private AppealListAdapter appealListAdapter;
	private View footerView;

	private View headerView;
	CustomListView headerAppealLv;
	LinearLayout headerLl1;
	LinearLayout headerLl2;


	/**
	 * Full list of the user's appeals, set by initAppealList or by the adapter callback.
	 * initHeaderAppealLvFooter reads its size, so it must be set before that runs.
	 */
	private List<Appeal> appealList;// 我发布的appeals
	private ToCUser toCUser;


	/**
	 * Page number for appealSquare, starting at 1. It is raised before each load-more and reset to
	 * 1 on refresh or when the fragment becomes visible.
	 */
	private int page_offset = 1;
	public static AppealFragment newInstance() {
		AppealFragment fragment = new AppealFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Lets setUserVisibleHint skip loading when it is called before onCreateView has bound the
	 * views and built the adapters.
	 */
	private boolean isCreated = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_appeal, container, false);
		ButterKnife.bind(this, rootView);
		toCUser= UserManager.getToCUser(getActivity());

		squareAppeals = new ArrayList<>();
		appealSquareAdapter = new AppealSquareAdapter(getActivity(), squareAppeals, R.layout.appeal_list_item_layout);


		// Inflated without a parent because it is attached later as a ListView header through
		// addHeaderView.
		headerView = inflater.inflate(R.layout.appeal_square_header_layout, null);
		headerLl1 = ButterKnife.findById(headerView, R.id.header_ll1);
		headerLl2 = ButterKnife.findById(headerView, R.id.header_ll2);

		headerAppealLv = ButterKnife.findById(headerView, R.id.header_appeal_lv);
		headerAppealLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Footer rows give null from getItemAtPosition, so the null check keeps the footer
				// from opening a detail screen.
				Appeal appeal = (Appeal) parent.getItemAtPosition(position);
				if(appeal!=null){
					Intent intent = new Intent(getActivity(), AppealDetailActivity.class);
					intent.putExtra("appeal", appeal);
					intent.putExtra("source", "list");
					startActivity(intent);
				}
			}
		});
		toMyAppeals = new ArrayList<>();
		appealListAdapter = new AppealListAdapter(getActivity(),toMyAppeals,R.layout.appeal_list_item_layout);
		// When the adapter reports new data, appealList is replaced and the footer is rebuilt to
		// match the new size.
		appealListAdapter.setAl(new AppealListAdapter.AdapterListener() {
			@Override
			public void change(List<?> datas) {
				appealList = (List<Appeal>) datas;

				initHeaderAppealLvFooter();
			}
		});
		headerAppealLv.setAdapter(appealListAdapter);
		headerAppealLv.setVisibility(View.VISIBLE);


		// The header is added before setAdapter, which ListView required before API 19.
		appealSquareLv.addHeaderView(headerView);
		appealSquareLv.setAdapter(appealSquareAdapter);

		// Two separate Listener instances. They share state only through the fragment's
		// page_offset and toCUser.
		swipeContainer.setOnRefreshListener(new Listener());
		appealSquareLv.setOnScrollListener(new Listener());

		// Hands BaseFragment the swipe container, list, backing list, adapter, response key "list"
		// and element type that the square pages use.
		initListWrapper(swipeContainer,appealSquareLv,squareAppeals,appealSquareAdapter,"list",new TypeToken<List<Appeal>>(){}.getType());
		isCreated = true;
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forces the visible path in setUserVisibleHint, so coming back to this screen reloads
		// both lists and starts the analytics page.
		setUserVisibleHint(true);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isCreated&&isVisibleToUser) {
			// The user is read again each time because login state may change while the fragment
			// is hidden. A null user sends an empty login name.
			toCUser= UserManager.getToCUser(getActivity());
			initAppealList();
			// Reset before building the URL so the square list starts again from page 1.
			page_offset = 1;
			loadListData(MApi.appealSquare(toCUser == null ? "" : toCUser.getLogin_name(), page_offset));
			// 注意此处为Fragement页面的名字。
			MobclickAgent.onPageStart("互助");
		} else {
			// Runs for any call that is not both created and visible, so an end can be logged
			// without a matching start.
			MobclickAgent.onPageEnd("互助");
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@OnClick(R.id.appeal_add_ib)
	void onClick(View view) {
		// Opens AddAppealActivity only when UserManager.isLogin returns true. Otherwise nothing
		// happens here.
		if(UserManager.isLogin(getActivity())){
			Intent intent = new Intent(getActivity(), AddAppealActivity.class);
			startActivity(intent);
		}
	}




	public void onButtonPressed(Uri uri) {
	}

	@Override
	protected void onLoadMoreFailed() {
		// Undoes the increment made in onLoadMore so the next attempt asks for the same page, and
		// never goes below 1.
		if (page_offset > 1) page_offset--;
	}

	class Listener extends BaseFragment.MoreRefreshListener{
		@Override
		public void onLoadMore() {
			super.onLoadMore();
			// Advances before building the request. From page 2 this asks for page 3, and if that
			// fails onLoadMoreFailed steps back to 2.
			page_offset ++;
			loadListData(MApi.appealSquare(toCUser == null ? "" : toCUser.getLogin_name(), page_offset));
		}

		@Override
		public void onRefresh() {
			super.onRefresh();
			page_offset = 1;
			loadListData(MApi.appealSquare(toCUser == null ? "" : toCUser.getLogin_name(), page_offset));
			// A refresh also reloads the user's own appeals in the header, not just the first
			// square page.
			initAppealList();
		}
	}


	/**
	 * 获取我发布的求助列表
	 */
	private void initAppealList() {
		// Fetches the user's own appeals. Only status 0 updates the header; any other status
		// leaves it unchanged.
		HttpUtil.getHttpsData(context, MApi.appealList(toCUser == null ? "" : toCUser.getLogin_name()), "list", new TypeToken<List<Appeal>>() {
		}.getType(), new HttpUtil.HttpsListener() {
			@Override
			protected void onPreGet() {
				super.onPreGet();
			}

			@Override
			protected void onPostGet(HttpResponse httpResponse, int status, String message, Object data) {
				super.onPostGet(httpResponse, status, message, data);
				if (status == 0) {
					// 只显示我发布的第一条
					appealList = (List<Appeal>) data;

					toMyAppeals.clear();
					if (appealList.size()>0){
						// subList(0,1) keeps just the first appeal. The size check is needed
						// because subList(0,1) on an empty list throws.
						toMyAppeals.addAll(appealList.subList(0,1));
					}
					// The footer is rebuilt before notifyDataSetChanged so both the rows and the
					// footer reflect the same appealList.
					initHeaderAppealLvFooter();

					appealListAdapter.notifyDataSetChanged();
				}
			}
		});
	}



	private void initHeaderAppealLvFooter(){
		// The footer is inflated once and reused on later calls.
		if(footerView==null){
			footerView = LayoutInflater.from(getActivity()).inflate(R.layout.appeal_tomy_footer_layout, null);
		}

		// Three cases by size: 0 hides the header block, more than 1 adds a toggle footer, and
		// exactly 1 shows the block with no footer.
		if (appealList.size() <= 0) {
			headerLl1.setVisibility(View.GONE);
		} else if (appealList.size()>1){
			headerLl1.setVisibility(View.VISIBLE);
			final TextView moreTv = ButterKnife.findById(footerView, R.id.footer_more_tv);

			// Keeps repeated calls from adding the same footer twice.
			if (headerAppealLv.getFooterViewsCount() <= 0) {
				headerAppealLv.addFooterView(footerView);
			}

			moreTv.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.finance_help_down), null, null, null);
			// The count leaves out the appeal already shown. With 4 appeals the label reads
			// 更多求助(3).
			moreTv.setText("更多求助(" + (appealList.size() - 1) + ")");
			// The tag holds the expanded state; false means only the first appeal is shown.
			moreTv.setTag(false);

			// The listener is replaced on each call. It reads appealList when clicked, so it uses
			// the latest list.
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// If expanded, collapse back to the first appeal. Otherwise show every appeal
					// and switch the label to 收起.
					if(moreTv.getTag()!=null&&(boolean)moreTv.getTag()){
						moreTv.setTag(false);
						toMyAppeals.clear();
						toMyAppeals.addAll(appealList.subList(0,1));
						moreTv.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.finance_help_down), null, null, null);
						moreTv.setText("更多求助(" + (appealList.size() - 1) + ")");
					}else{
						toMyAppeals.clear();
						toMyAppeals.addAll(appealList);
						moreTv.setTag(true);
						moreTv.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.finance_help_up), null, null, null);
						moreTv.setText("收起");
					}
					appealListAdapter.notifyDataSetChanged();
				}
			});
		}else if(appealList.size()<=1){
			headerLl1.setVisibility(View.VISIBLE);
			// Size is exactly 1 here. Removing the footer covers a list that shrank from more than
			// one appeal.
			headerAppealLv.removeFooterView(footerView);
		}
	}

	@OnItemClick(R.id.appeal_square_lv)
	void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// The header view counts as position 0 and gives null from getItemAtPosition, so the null
		// check ignores taps on the header.
		Appeal appeal = (Appeal) parent.getItemAtPosition(position);
		if(appeal!=null){
			Intent intent = new Intent(getActivity(), AppealDetailActivity.class);
			intent.putExtra("appeal", appeal);
			intent.putExtra("source", "square");
			startActivity(intent);
		}
	}
}
