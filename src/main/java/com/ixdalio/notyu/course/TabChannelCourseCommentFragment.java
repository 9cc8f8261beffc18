/*
 * Shows the comment list for one course in a pull-to-refresh list and lets a logged-in user post a
 * new comment. A pull-down or scroll-up calls toGetData, which checks the network and runs
 * GetDataTask. The HTTP callback fills or extends mWeikeCommentList, records the outcome in
 * backString and hasMoreItem, and posts a numeric code to handler, which updates the list, the
 * refresh indicators, the toasts and the empty view. Posting starts at the bottom button, which
 * builds MyClickToCpmment and opens the host activity's dialog; MyClickToCpmment.toComment then
 * sends the text through sendCommentPost. The adapter holds the same list object that the
 * callbacks change, so notifyDataSetChanged is enough to redraw it.
 */
package com.ixdalio.notyu.course;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.entity.WeikeCommentListEntity;
import com.ixdalio.notyu.entity.WeikeCourseEntity;
import com.ixdalio.notyu.home.ChannelCourseDetailActivity;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.listener.ClickToCommentListener;
import com.ixdalio.notyu.listener.MyClickToLoginListener;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.planmodule.view.refresh.PullToRefreshBase;
import com.ixdalio.planmodule.view.refresh.PullToRefreshListView;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TabChannelCourseCommentFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Activity activity;
	private PullToRefreshListView mPullListView;
	private View baseloading;
	private ListView mCourseListview;
	private LinearLayout no_data_layout;
	private TextView no_data_tv;
	/**
	 * Shared between the request callbacks and handler: each callback sets it just before sending
	 * code 0 or 2, and those two handler cases show it as a toast.
	 */
	private String backString = "请求失败,稍后重试";
	/**
	 * True for a pull-down reload and false for a scroll-up page. GetDataTask uses it to pick an
	 * empty cursor, and the callback uses it to choose between replacing and appending.
	 */
	private boolean mIsStart = true;
	/**
	 * True while the last page held exactly 20 items. setBackStaue hands it to the list to allow
	 * or stop further loading.
	 */
	private boolean hasMoreItem = true;
	/**
	 * Set only in newInstance, so a fragment made any other way requests comments with an empty
	 * course id.
	 */
	private String courseid = "";
	WeikeCourseEntity mTabChannelCourseEntity;
	private List<WeikeCommentListEntity> mWeikeCommentList = new ArrayList<WeikeCommentListEntity>();
	private TabChannelCourseReplyAdapter mTabChannelCourseReplyAdapter;
	private View bootom_comment_layout_btn;

	/**
	 * The fragment must be created here, because the course entity, its id and the initial
	 * activity are assigned only in this method.
	 */
	public static TabChannelCourseCommentFragment newInstance(
			Activity activity, WeikeCourseEntity mTabChannelCourseEntity) {
		TabChannelCourseCommentFragment contentFragment = new TabChannelCourseCommentFragment();
		contentFragment.activity = activity;
		contentFragment.mTabChannelCourseEntity = mTabChannelCourseEntity;
		contentFragment.courseid = mTabChannelCourseEntity.getId();
		return contentFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_channel_course_comment,
				container, false);

		no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);
		no_data_layout.setVisibility(View.GONE);
		no_data_layout.setOnClickListener(this);
		no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
		no_data_tv.setText(R.string.no_reply_data_tips);
		mPullListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_item_news);

		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mCourseListview = mPullListView.getRefreshableView();
		mCourseListview.setDividerHeight(0);
		mCourseListview.setDivider(null);
		mCourseListview.setSelector(R.color.transparent);
		baseloading = view.findViewById(R.id.baseloading);
		mPullListView.setOnRefreshListener(new RefreshListener());

		setLastUpdateTime();
		mCourseListview.setOnItemClickListener(this);
		bootom_comment_layout_btn = view.findViewById(R.id.bootom_comment_layout_btn);
		bootom_comment_layout_btn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bootom_comment_layout_btn:
			// The comment listener is built only when UserManager.isLogin passes. The cast below
			// requires the host activity to be a ChannelCourseDetailActivity.
			ToCUser toCUser = UserManager.getToCUser(activity);
			if (UserManager.isLogin(activity,
					new MyClickToLoginListener(activity))) {
				mMyClickToCpmment = new MyClickToCpmment(toCUser, mTabChannelCourseEntity);
				ChannelCourseDetailActivity cc=(ChannelCourseDetailActivity) activity;
				cc.showMyDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Gives callers the pull list itself, for example to start or finish refreshes from outside
	 * the fragment.
	 */
	public PullToRefreshListView geToRefreshListView() {
		return mPullListView;
	}

	class RefreshListener implements
			PullToRefreshBase.OnRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			toGetData(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			toGetData(false);
		}
	}

	/**
	 * Without a network no request is sent and mIsStart is left unchanged. Code 8 then closes both
	 * refresh indicators and shows the unavailable notice.
	 */
	private void toGetData(boolean isFirst) {
		if (NetUtil.isNetworkAvalibleService(activity)) {
			this.mIsStart = isFirst;
			GetDataTask();
		} else {
			Tool.SendMessage(this.handler, 8);
		}
	}

	/**
	 * 更新最后刷新时间
	 */
	private void setLastUpdateTime() {
		String text = Tool.formatFreshDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * 停止刷新
	 */
	private void setBackStaue() {
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		mPullListView.setHasMoreData(hasMoreItem);
		setLastUpdateTime();
	}

	/**
	 * @Description 获取服务请求
	 */
	public void GetDataTask() {
		// The cursor is the timestamp of the last loaded comment. For example, with 40 comments
		// loaded, a scroll-up sends item 39's timestamp. A reload, or a scroll-up on an empty
		// list, sends an empty cursor.
		String e_cmt_id = "";
		if (this.mIsStart) {
			e_cmt_id = "";
		} else {
			if (!Tool.isObjectDataNull(mWeikeCommentList)
					&& mWeikeCommentList.size() != 0) {
				e_cmt_id = mWeikeCommentList
						.get(mWeikeCommentList.size() - 1).getTimestamp();
			}
		}
		// When no user is stored, the request goes out with an empty login name.
		String login_name = "";
		ToCUser toCUser = UserManager.getToCUser(activity);
		if (toCUser != null) {
			login_name = toCUser.getLogin_name();
		}
		HttpUtil.getHttpsData(MApi.weikeCommentList(courseid, login_name, e_cmt_id),
				new HttpUtil.HttpsListener() {
					@Override
					protected void onPostGet(HttpResponse httpResponse) {
						super.onPostGet(httpResponse);
						if (httpResponse == null) {
							backString = "网络返回空";
							Tool.SendMessage(handler, 0);
						} else {
							switch (httpResponse.getResponseCode()) {
							case 200:
								String retSrc = httpResponse.getResponseBody();
								ResponseJsonUtil rj = new ResponseJsonUtil(
										retSrc, "RONGXUENEW_JSON");
								if (rj.getRet().intValue() == 0) {
									List<WeikeCommentListEntity> mWeikeCommentListTemp = (List<WeikeCommentListEntity>) rj
											.toJsonListNode(
													rj.getRootNode(),
													"list",
													new TypeToken<List<WeikeCommentListEntity>>() {
													}.getType());
									// An empty page leaves the list as is and clears hasMoreItem. It
									// toasts "no more data" and stops the refresh indicators.
									if (Tool.isObjectDataNull(mWeikeCommentListTemp)
											|| mWeikeCommentListTemp.size() == 0) {
										hasMoreItem = false;
										backString = "暂时没有更多数据";
										Tool.SendMessage(handler, 0);
									} else {
										// A reload clears the old items before adding the new
										// page, and a scroll-up appends to them. Both branches set
										// hasMoreItem the same way: a page of 20 keeps loading
										// enabled, while a page of 7 turns it off.
										if (mIsStart) {
											if (!Tool
													.isObjectDataNull(mWeikeCommentList)
													&& mWeikeCommentList.size() != 0) {
												mWeikeCommentList.clear();
												mWeikeCommentList
														.addAll(mWeikeCommentListTemp);
												if (mWeikeCommentListTemp
														.size() == 20) {
													hasMoreItem = true;
												} else {
													hasMoreItem = false;
												}
												Tool.SendMessage(handler, 1);
											} else {
												mWeikeCommentList
														.addAll(mWeikeCommentListTemp);
												if (mWeikeCommentListTemp
														.size() == 20) {
													hasMoreItem = true;
												} else {
													hasMoreItem = false;
												}
												Tool.SendMessage(handler, 1);
											}
										} else {
											mWeikeCommentList
													.addAll(mWeikeCommentListTemp);
											if (mWeikeCommentListTemp.size() == 20) {
												hasMoreItem = true;
											} else {
												hasMoreItem = false;
											}
											Tool.SendMessage(handler, 1);
										}
									}
								} else {
									backString = rj.getMsg();
									Tool.SendMessage(handler, 0);
								}
								break;
							case 408:
								backString = "网络超时,稍后重试";
								Tool.SendMessage(handler, 0);
								break;
							// Status codes other than 200 and 408 post a generic error, so the
							// pull indicators are completed from this path too.
							default:
								backString = "请求失败,稍后重试";
								Tool.SendMessage(handler, 0);
								break;
							}
						}
					}
				});
	}

	/**
	 * Dispatches the codes that the callbacks and toGetData send. Code 0 reports an error, code 1
	 * means new data arrived, code 2 means a comment was posted, and codes 7 and 8 mean the
	 * network is unavailable at start or on refresh.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				setBackStaue();
				ToastUtils.showToast(activity, backString);
				setLoadViewBack();
				break;
			case 1:
				baseloading.setVisibility(View.GONE);
				setLoadViewBack();
				setBackStaue();
				// The adapter wraps mWeikeCommentList itself, so this shows whatever the callback
				// just added or replaced.
				mTabChannelCourseReplyAdapter.notifyDataSetChanged();
				break;
			case 2:
				bootom_comment_layout_btn.setVisibility(View.VISIBLE);
				hideSoftInput(activity);
				ToastUtils.showToast(activity, backString);
				// Asks the list to run a pull-down refresh, which reloads from the first page so
				// the new comment can appear.
				mPullListView.doPullRefreshing(true, 50);
				break;
			case 6:
				baseloading.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.GONE);
				break;
			case 7:
				ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
				setLoadViewBack();
				break;
			case 8:
				baseloading.setVisibility(View.GONE);
				ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				setLastUpdateTime();
				break;
			default:
				break;
			}
		}

		// Hides the loading view and shows the no-data layout only while the list is null or
		// empty. It is therefore called after every outcome that can change the list.
		private void setLoadViewBack() {
			baseloading.setVisibility(View.GONE);
			if (Tool.isObjectDataNull(mWeikeCommentList)
					|| mWeikeCommentList.size() == 0) {
				no_data_layout.setVisibility(View.VISIBLE);
			} else {
				no_data_layout.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Replaces the activity given to newInstance with the one attached now. The requests,
		// toasts and handler all use this field.
		activity = this.getActivity();
		// The adapter receives the same list instance that GetDataTask fills, so it must never be
		// reassigned, only cleared and added to.
		mTabChannelCourseReplyAdapter = new TabChannelCourseReplyAdapter(
				activity, mWeikeCommentList);
		mCourseListview.setAdapter(mTabChannelCourseReplyAdapter);
		// When the network is available the loading view is simply hidden. Without it, code 7
		// shows the notice and the empty view.
		if (NetUtil.isNetworkAvalibleService(activity)) {
			baseloading.setVisibility(View.GONE);
		} else {
			Tool.SendMessage(handler, 7);
		}

	}

	/**
	 * Captures the user and course at click time so the dialog's text can be posted later with
	 * them.
	 */
	public class MyClickToCpmment extends ClickToCommentListener {
		ToCUser toCUser;
		WeikeCourseEntity mTabChannelCourseEntity1;

		public MyClickToCpmment(ToCUser toCUser,
				WeikeCourseEntity mTabChannelCourseEntity) {
			this.toCUser = toCUser;
			this.mTabChannelCourseEntity1 = mTabChannelCourseEntity;
		}

		@Override
		public void toComment(String title) {
			super.toComment(title);
			// Login is checked again when the text is sent, and nothing is posted if that check
			// fails.
			if (UserManager.isLogin(activity, new MyClickToLoginListener(
					activity))) {
				sendCommentPost(toCUser, mTabChannelCourseEntity1, title);
			}

		}
	}

	public MyClickToCpmment mMyClickToCpmment = null;

	/**
	 * @param toCUser
	 * @param mTabChannelCourseEntity1
	 * @param title
	 * @Description 提交评论
	 */
	public void sendCommentPost(ToCUser toCUser,
			WeikeCourseEntity mTabChannelCourseEntity1, String title) {

		// toCUser must be non-null here, because its login name is read directly to build the
		// request.
		HttpUtil.postHttpsData(MApi.commentWeike(mTabChannelCourseEntity1.getId(), title, toCUser.getLogin_name()),
				new HttpUtil.HttpsListener() {
					@Override
					protected void onPostGet(HttpResponse httpResponse) {
						super.onPostGet(httpResponse);
						if (httpResponse == null) {
							backString = "网络返回空";
							Tool.SendMessage(handler, 0);
						} else {
							switch (httpResponse.getResponseCode()) {
							case 200:
							// Both 200 and 201 count as a transport success; the server's ret
							// field then decides between code 2 and code 0.
							case 201:
								String retSrc = httpResponse.getResponseBody();
								ResponseJsonUtil rj = new ResponseJsonUtil(
										retSrc, "RONGXUENEW_JSON");
								if (rj.getRet().intValue() == 0) {
									backString = "评论成功.";
									Tool.SystemOut("backString" + backString);
									Tool.SendMessage(handler, 2);
								} else {
									// A non-zero ret shows a fixed message instead of the server's
									// text, unlike the list request.
									backString = "数据解析失败";
									Tool.SendMessage(handler, 0);
								}
								break;
							case 408:
								backString = "网络超时,稍后重试";
								Tool.SendMessage(handler, 0);
								break;
							default:
								backString = "请求失败,稍后重试";
								Tool.SendMessage(handler, 0);
								break;
							}
						}
					}
				});
	}

	/**
	 * @param activity
	 * @Description 关闭软键盘
	 */
	protected void hideSoftInput(Activity activity) {
		// The keyboard is hidden only when some view holds focus; otherwise no window token is
		// available and nothing happens.
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = activity.getCurrentFocus();
		if (focusView != null) {
			inputMethodManager.hideSoftInputFromWindow(focusView
					.getWindowToken(), 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("微课评论列表"); // 需要与 onPause 中的方法参数对应
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("微课评论列表");
	}

}
