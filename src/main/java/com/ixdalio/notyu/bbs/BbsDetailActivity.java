/*
 * Shows one forum topic as server-supplied HTML in a WebView and wires the bottom bar, title-bar
 * buttons and popup menu to vote, follow, share, report and comment actions. onCreate takes the
 * topic id from whichever intent extra the launcher used. initView configures the WebView and
 * calls getBBsDetail, whose result is merged into mTabBbsTopic before initViewData renders it.
 * Each network callback writes its toast text to the shared backString field and hands a numeric
 * code to the handler, which updates views and pushes follow state into the page through
 * javascript: URLs. Page script calls back through the object registered as "android" and through
 * follow: links that the WebViewClient intercepts.
 */
package com.ixdalio.notyu.bbs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdalio.notyu.IxdaLioAbscractActivity;
import com.ixdalio.notyu.bbs.entity.TabBBSTopicEntity;
import com.ixdalio.notyu.bbs.entity.TabBbsCommentsAndFollowEntity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.entity.Recommend;
import com.ixdalio.notyu.entity.TabSysLevelUser;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.listener.MyClickToLoginListener;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.ShareTool;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 论坛详情 活动
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@SuppressLint("JavascriptInterface")
public class BbsDetailActivity extends IxdaLioAbscractActivity implements
		View.OnClickListener {
	/**
	 * Kept as the Context for dialogs, toasts and intents built inside the anonymous and inner
	 * classes below, where this would refer to the inner object instead.
	 */
	Activity activity;
	private Button backButton;
	private TextView left_btn_tv;
	private LinearLayout left_btn_layout;
	private WebView webView;
	private WebSettings ws;
	/** 接受的BBSTopic **/
	private TabBBSTopicEntity mTabBbsTopic = null;
	/** 接受的TabChannelTopContent **/
	private Recommend mTabChannelTopContent = null;
	/** 接受的TabUserAttendTopic **/
	private TabBbsCommentsAndFollowEntity mTabUserAttendTopic = null;
	/** 接受的TabBbsPost **/
	private TabBbsCommentsAndFollowEntity mTabBbsPost = null;
	// 帖子Topic id
	private String topicid = "";
	/** base_empty_view **/
	private View base_empty_view;
	// 接受数据的类型
	private int from;
	/** zanlayout */
	private View zan_layout;
	/** zan_iamge_im **/
	private ImageView zan_iamge_im;
	/** zan_iamge_tv **/
	private TextView zan_iamge_tv;
	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to the
	 * main thread's looper and each case may touch views. Cases 2 and 7 render the loaded topic, 3
	 * and 0 only toast, 4 and 5 record the new follow state and mirror it into the page, 1 shows a
	 * successful vote, and 6 shows the empty view after a failed load.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// Does the same work as case 7; getBBsDetail signals only 7.
				baseloading.setVisibility(View.GONE);
				initViewData(mTabBbsTopic);
				break;
			case 3:
				ToastUtils.showToast(activity, backString);
				break;
			// The page learns the result through its follow function, with 1 for followed and 0
			// for not followed; case 5 below does the same with 0.
			case 4:
				mTabBbsTopic.setIs_follow(true);
				ToastUtils.showToast(activity, backString);
				webView.loadUrl("javascript:follow(1)");
				break;
			case 5:
				mTabBbsTopic.setIs_follow(false);
				ToastUtils.showToast(activity, backString);
				webView.loadUrl("javascript:follow(0)");
				break;
			// A String in msg.obj wins over backString. Text sent with obtainMessage is therefore
			// fixed at send time, while a code sent without an object reads whatever backString
			// holds when the message is handled.
			case 0:
				if (baseloading != null) {
					baseloading.setVisibility(View.GONE);
				}
				ToastUtils.showToast(activity,
						msg.obj instanceof String ? (String) msg.obj : backString);
				break;
			// Updates the count locally instead of reloading the topic. A stored count of 5 shows
			// 6, a null or zero count shows 1, and a count above 99 shows "99+". The icon,
			// animation and colour switch to the voted look, and the layout stops taking clicks,
			// so the bar cannot vote on the same topic again.
			case 1:
				baseloading.setVisibility(View.GONE);
				ToastUtils.showToast(activity, backString);
				if (!Tool.isObjectDataNull(mTabBbsTopic.getVotes())
						&& mTabBbsTopic.getVotes().intValue() != 0) {
					if (mTabBbsTopic.getVotes().intValue() > 99) {
						zan_iamge_tv.setText(String.valueOf("99+"));
					} else if (!Tool.isObjectDataNull(mTabBbsTopic.getVotes())) {
						int number = mTabBbsTopic.getVotes();
						number++;
						zan_iamge_tv.setText(String.valueOf(number));
					} else {
						zan_iamge_tv.setText(String.valueOf(1));
					}
				} else {
					zan_iamge_tv.setText(String.valueOf(1));
				}
				zan_iamge_im.setBackgroundResource(R.drawable.good_press);
				zan_iamge_im.startAnimation(AnimationUtils.loadAnimation(
						activity, R.anim.zan_anim));
				zan_iamge_tv.setTextColor(Color.parseColor("#f5693c"));
				zan_layout.setClickable(false);
				break;
			// Reached from getBBsDetail failures; the empty view is clickable, and its onClick
			// branch retries the load.
			case 6:
				base_empty_view.setVisibility(View.VISIBLE);
				baseloading.setVisibility(View.GONE);
				ToastUtils.showToast(activity, backString);
				break;
			case 7:
				baseloading.setVisibility(View.GONE);
				initViewData(mTabBbsTopic);
				break;
			default:
				break;
			}
		}
	};
	/** baseloading */
	View baseloading;
	/**
	 * Shared message text. Every network callback overwrites it before signalling the handler,
	 * which reads it later, when the message is handled.
	 */
	String backString = "";
	// 如果是Recommend数据类型才赋值
	private boolean isFromTopContent = false;
	private ToCUser toCUser;
	private Button send_btn;
	private TextView right_btn1;
	private ImageView bbs_detail_comment_iv;
	private EditText comment_text;
	/**
	 * Holds the logged-in user's id as read in initView; stays empty when no user is stored.
	 */
	String uid = "";
	private View content_diliv_layout1;
	/**
	 * Level record for the current user. onResume loads the stored copy, requestUserLevel may
	 * replace it, and sendCommentPost reads its level for a new comment.
	 */
	private TabSysLevelUser mTabSysLevelUser;

	/**
	 * Each supported source ends with topicid set and mTabBbsTopic non-null before initView runs.
	 * When the extra is missing or has a blank id, only a toast is shown and initView is skipped,
	 * so webView stays null; onPause and onResume check for that.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Without the extra, the activity behaves as if it were opened from the topic list.
		from = getIntent().getIntExtra("bbs_from_type", AppConfig.BBS_FROM_BBSLIST);
		// An explicit source type of zero is refused with a toast.
		if (from == 0) {
			ToastUtils.showToastMust(activity, "话题为空");
		} else if (from == AppConfig.BBS_FROM_BBSLIST) {
			mTabBbsTopic = (TabBBSTopicEntity) getIntent().getSerializableExtra(
					"mTabBbsTopic");
			if (!Tool.isObjectDataNull(mTabBbsTopic)
					&& !StringUtils.isBlank(mTabBbsTopic.getId())) {
				topicid = mTabBbsTopic.getId();
				initView();
			} else {
				ToastUtils.showToastMust(activity, "话题为空");
			}
		} else if (from == AppConfig.BBS_FROM_HOME_TOP_CONTENT) {
			mTabChannelTopContent = (Recommend) getIntent()
					.getSerializableExtra("mTabBbsTopic");
			if (!Tool.isObjectDataNull(mTabChannelTopContent)
					&& !StringUtils.isBlank(mTabChannelTopContent.getId())) {
				topicid = mTabChannelTopContent.getId();
				isFromTopContent = true;
				// This source and the two below carry only an id. A bare topic holding just that
				// id is created here; it has no title, so getBBsDetail later swaps in the full
				// record.
				mTabBbsTopic = new TabBBSTopicEntity();
				mTabBbsTopic.setId(topicid);
				initView();
			} else {
				ToastUtils.showToastMust(activity, "话题为空");
			}
		} else if (from == AppConfig.BBS_FROM_USER_ATTENT) {
			mTabUserAttendTopic = (TabBbsCommentsAndFollowEntity) getIntent()
					.getSerializableExtra("mTabUserAttendTopic");
			if (!Tool.isObjectDataNull(mTabUserAttendTopic)
					&& !StringUtils.isBlank(mTabUserAttendTopic.getId())) {
				topicid = mTabUserAttendTopic.getId();
				mTabBbsTopic = new TabBBSTopicEntity();
				mTabBbsTopic.setId(topicid);
				initView();
			} else {
				ToastUtils.showToastMust(activity, "话题为空");
			}
		} else if (from == AppConfig.BBS_FROM_USER_POST) {
			mTabBbsPost = (TabBbsCommentsAndFollowEntity) getIntent()
					.getSerializableExtra("mTabBbsPost");
			if (!Tool.isObjectDataNull(mTabBbsPost)
					&& !StringUtils.isBlank(mTabBbsPost.getId())) {
				topicid = mTabBbsPost.getId();
				mTabBbsTopic = new TabBBSTopicEntity();
				mTabBbsTopic.setId(topicid);
				initView();
			} else {
				ToastUtils.showToastMust(activity, "话题为空");
			}
		} else if (from == AppConfig.BBS_FROM_WEB) {
			// A shared link gives only the id string, and the new topic is left without an id.
			// initView shows the empty view if the string is blank or absent.
			topicid = getIntent().getStringExtra("topicid");
			mTabBbsTopic = new TabBBSTopicEntity();
			initView();
		}

	}

	/**
	 * Fetches the user's level record. On ret 0 it stores the raw body through PreferenceUtils and
	 * adopts the parsed record only when its FId is non-blank; otherwise the value loaded in
	 * onResume stays. Response codes other than 200 and 408 are ignored without a toast.
	 */
	private void requestUserLevel(String username) {
		HttpUtil.getHttpsData(MApi.queryUserValue(username),
				new HttpUtil.HttpsListener() {
					protected void onPreGet() {
						super.onPreGet();
					}

					@Override
					protected void onPostGet(
							com.ixdalio.planmodule.utils.https.HttpResponse httpResponse) {
						super.onPostGet(httpResponse);
						if (httpResponse == null) {
							backString = "网络返回空";
							Tool.SendMessage(handler, 0);
						} else {
							switch (httpResponse.getResponseCode()) {
							case 200:
								String body = httpResponse.getResponseBody();
								ResponseJsonUtil rj = new ResponseJsonUtil(
										body, false, true);
								if (rj.getRet() == 0) {
									new PreferenceUtils(activity)
											.saveLevelString(body);
									TabSysLevelUser mTabSysLevelUser1 = (TabSysLevelUser) rj
											.getJsonByNode(TabSysLevelUser.class);
									if (!Tool.isObjectDataNull(mTabSysLevelUser1)
											&& !StringUtils.isBlank(mTabSysLevelUser1
													.getFId())) {
										mTabSysLevelUser = mTabSysLevelUser1;
									}
								}
								break;
							case 408:
								backString = "网络超时,稍后重试";
								Tool.SendMessage(handler, 0);
								break;
							default:
								break;
							}
						}
					}
				});
	}

	/**
	 * Pauses the WebView, then calls addUserLogger with code 1, the topic id and the topic title.
	 * The title stays empty only when mTabBbsTopic is null.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
		String title = "";
		if(mTabBbsTopic!=null){
			title = mTabBbsTopic.getTitle();
		}
		addUserLogger(1,topicid, title);
	}

	/**
	 * Reads the user and the stored level again on every resume, so the login name used by the
	 * request methods reflects what UserManager holds each time the screen returns. When a user is
	 * present, it also refreshes the level from the server.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
		toCUser = UserManager.getToCUser(activity);
		mTabSysLevelUser = Tool.getTabSysLevelUser(activity);
		if (toCUser != null) {
			requestUserLevel(toCUser.getLogin_name());
		}
	}

	/**
	 * 页面初始化
	 */
	private void initView() {
		// Finds every view that the handler and the request callbacks later use, so it must run
		// before getBBsDetail is first called; it ends by starting that load.
		base_empty_view = findViewById(R.id.base_empty_view);
		base_empty_view.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.content_webview);
		// Page script reaches the JavaScriptInterface methods under the name "android". On API 17
		// and above, only methods annotated with JavascriptInterface are callable.
		webView.addJavascriptInterface(new JavaScriptInterface(), "android");
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		ws = webView.getSettings();
		// Calls setAllowUniversalAccessFromFileURLs(false) through reflection. A missing method or
		// a failed call is printed and ignored, and the same setting is applied directly again
		// further down.
		try {
			if (Build.VERSION.SDK_INT >= 16) {
				Class<?> clazz = webView.getSettings().getClass();
				Method method = clazz.getMethod(
						"setAllowUniversalAccessFromFileURLs", boolean.class);
				if (method != null) {
					method.invoke(webView.getSettings(), false);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// Cached resources are used whenever present, even if expired; the network is used only on
		// a cache miss.
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);
		String cacheDirPath = this.getFilesDir().getAbsolutePath();
		System.out.println("cacheDirPath=" + cacheDirPath);
		// The database and the application cache both live in the app's private files directory.
		ws.setDatabasePath(cacheDirPath);
		ws.setAppCachePath(cacheDirPath);
		ws.setAppCacheEnabled(true);
		// 可以执行js
		ws.setJavaScriptEnabled(true);
		ws.setAllowContentAccess(true);
		// 设置可以访问文件
		ws.setAllowFileAccess(true);

		// 下面两项不允许 file:// 页面中的JS读取其他文件或跨源访问
		try {
			// The lookup throws NoSuchMethodException when WebSettings lacks the setter, which
			// skips the direct call on the next line. The second block below works the same way.
			WebSettings.class.getDeclaredMethod(
					"setAllowFileAccessFromFileURLs", boolean.class);
			ws.setAllowFileAccessFromFileURLs(false);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			WebSettings.class.getDeclaredMethod(
					"setAllowUniversalAccessFromFileURLs", boolean.class);
			ws.setAllowUniversalAccessFromFileURLs(false);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		ws.setPluginState(android.webkit.WebSettings.PluginState.ON);
		ws.setSupportZoom(false);
		ws.setTextSize(WebSettings.TextSize.NORMAL);

		// Lays the page out at its declared viewport width and zooms out to fit it on screen,
		// while zoom support stays off.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		backButton = (Button) findViewById(R.id.left_btn);
		backButton.setVisibility(View.VISIBLE);
		left_btn_layout = (LinearLayout) this
				.findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) this.findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.bbs_topic_detail_lable));
		left_btn_layout.setOnClickListener(this);
		ImageView right_btn = (ImageView) this.findViewById(R.id.right_btn);
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setImageResource(R.drawable.top_jubao_bg_selector);
		right_btn.setOnClickListener(this);

		right_btn1 = (TextView) this.findViewById(R.id.right_btn1);
		right_btn1.setVisibility(View.VISIBLE);
		right_btn1.setBackgroundResource(R.drawable.home_share_bg_selector);
		right_btn1.setOnClickListener(this);

		baseloading = findViewById(R.id.baseloading);
		zan_iamge_tv = (TextView) findViewById(R.id.zan_iamge_tv);
		zan_iamge_im = (ImageView) findViewById(R.id.zan_iamge_im);
		zan_layout = findViewById(R.id.zan_layout);
		// Also primes toCUser for getBBsDetail, which sends the login name, or an empty name when
		// nobody is logged in.
		toCUser = UserManager.getToCUser(activity);
		if (toCUser != null) {
			uid = toCUser.getId();
		}
		// Topics passed from the list may already carry has_voted. The other sources leave it
		// null, so the vote button starts clickable and initViewData corrects it once details
		// arrive.
		if (mTabBbsTopic.getHas_voted() != null && mTabBbsTopic.getHas_voted()) {
			zan_iamge_tv.setText("赞");
			zan_iamge_im.setBackgroundResource(R.drawable.good_press);
			zan_layout.setClickable(false);
			zan_iamge_tv.setTextColor(Color.parseColor("#f5693c"));
		} else {
			zan_layout.setOnClickListener(this);
			zan_iamge_tv.setText("赞");
			zan_iamge_im.setBackgroundResource(R.drawable.good_normal);
		}
		// 评论编辑框
		content_diliv_layout1 = findViewById(R.id.content_diliv_layout1);
		bbs_detail_comment_iv = (ImageView) findViewById(R.id.bbs_detail_comment_iv);
		comment_text = (EditText) findViewById(R.id.comment_text);
		// While the box has focus, the comment icon, divider and vote button hide and the send
		// button shows. Losing focus restores them and wipes the draft; sendCommentPost relies on
		// this when it clears focus after a post.
		comment_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					bbs_detail_comment_iv.setVisibility(View.GONE);
					content_diliv_layout1.setVisibility(View.GONE);
					zan_layout.setVisibility(View.GONE);
					send_btn.setVisibility(View.VISIBLE);
				} else {
					bbs_detail_comment_iv.setVisibility(View.VISIBLE);
					content_diliv_layout1.setVisibility(View.VISIBLE);
					zan_layout.setVisibility(View.VISIBLE);
					send_btn.setVisibility(View.GONE);
					comment_text.setText("");
				}
			}
		});
		// The focus listener reads send_btn only when focus changes, which happens after this
		// assignment.
		send_btn = (Button) findViewById(R.id.send_btn);
		send_btn.setOnClickListener(this);

		// Makes the same three-way choice as the empty-view retry in onClick: blank id, no
		// network, or start the detail request with the loading view on.
		if (StringUtils.isBlank(topicid)) {
			baseloading.setVisibility(View.GONE);
			base_empty_view.setVisibility(View.VISIBLE);
			ToastUtils.showToastMust(activity, "话题为空");
		} else if (NetUtil.isNetworkAvalibleService(activity)) {
			baseloading.setVisibility(View.VISIBLE);
			base_empty_view.setVisibility(View.GONE);
			getBBsDetail(topicid);
		} else {
			baseloading.setVisibility(View.GONE);
			base_empty_view.setVisibility(View.VISIBLE);
			ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
		}
	}

	/**
	 * The parameter shadows the field, and the handler passes the field. A null or zero vote count
	 * leaves the label text set by initView, 42 shows "42", and 150 shows "99+".
	 */
	public void initViewData(TabBBSTopicEntity mTabBbsTopic) {

		if (!Tool.isObjectDataNull(mTabBbsTopic.getVotes())
				&& mTabBbsTopic.getVotes().intValue() != 0) {
			if (mTabBbsTopic.getVotes().intValue() > 99) {
				zan_iamge_tv.setText(String.valueOf("99+"));
			} else {
				zan_iamge_tv.setText(String.valueOf(mTabBbsTopic.getVotes()));
			}
		}
		// A voted topic disables the bar button. Otherwise the click listener is attached again,
		// which also makes the view clickable.
		if (mTabBbsTopic.getHas_voted() != null && mTabBbsTopic.getHas_voted()) {
			zan_iamge_im.setBackgroundResource(R.drawable.good_press);
			zan_layout.setClickable(false);
		} else {
			zan_layout.setOnClickListener(this);
			zan_iamge_im.setBackgroundResource(R.drawable.good_normal);
		}
		if (StringUtils.isBlank(mTabBbsTopic.getHtml())) {
			base_empty_view.setVisibility(View.VISIBLE);
		} else {
			base_empty_view.setVisibility(View.GONE);
			// Relative links and images in the topic HTML resolve against the given base URL, and
			// about:blank is recorded as the history URL. A blank HTML body shows the empty view
			// instead.
			webView.loadDataWithBaseURL("http://resxue.ixdalio.com/",
					mTabBbsTopic.getHtml(), "text/html", "UTF-8", "about:blank");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bbs_detail;
	}

	/**
	 * Intercepts every link the page follows and turns follow: links, topic share links and other
	 * web links into app actions. onPageFinished keeps the page's follow control in step with
	 * mTabBbsTopic.
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (errorCode == 404) {
				System.out.print("404");
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * Returning true for every URL keeps the WebView from navigating by itself; anything
		 * jumpActivity does not match is dropped.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Tool.SystemOut("图片url__" + url);
			jumpActivity(url);
			return true;
		}

		private String jumpActivity(String url) {

			// The part after the first colon selects the action: "follow:0" follows the topic, and
			// any other number unfollows it. Nothing happens unless UserManager.isLogin returns
			// true.
			if (url.contains("follow:")) {
				String[] splitUrl1 = url.split(":", 2);
				if (UserManager.isLogin(activity,
						new MyClickToLoginListener(activity))) {
					if (!Tool.isObjectDataNull(mTabBbsTopic)) {
						if (Integer.parseInt(splitUrl1[1]) == 0) {
							sendCarePost(topicid, mTabBbsTopic.getTitle());
						} else {
							cancelAttent(topicid);
						}
					}
				}
			} else if (url
					.contains("http://rx.ixdalio.com/api/tabBbsTopic_share/")) {
				// The id is everything after the last "share/". A link ending in share/123 opens a
				// new detail screen in web mode for topic 123.
				String bbsId = url.substring(
						(url.lastIndexOf("share/") + "share/".length()),
						url.length());
				Intent _intent = new Intent();
				_intent.setClass(activity, BbsDetailActivity.class);
				_intent.putExtra("bbs_from_type", AppConfig.BBS_FROM_WEB);
				_intent.putExtra("topicid", bbsId);
				startActivity(_intent);
			}
			// 其他 http/https 链接交给系统打开
			else if (url.indexOf("http://") >= 0
					|| url.indexOf("https://") >= 0) {
				// Any remaining http or https link is handed to whichever app handles ACTION_VIEW
				// for it.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}

			return url;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Runs after every finished load and calls the page's follow function. It passes 1 when
		 * mTabBbsTopic says followed, and 0 otherwise, including when the flag is null.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			if (mTabBbsTopic != null
					&& mTabBbsTopic.getIs_follow() != null
					&& mTabBbsTopic.getIs_follow()) {
				webView.loadUrl("javascript:follow(1)");
			} else {
				webView.loadUrl("javascript:follow(0)");
			}
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}
	}

	private PopupWindow popWindow;

	/**
	 * Shows page alerts, confirms and prompts as native dialogs and forwards console output to the
	 * log.
	 */
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Activity和Webview根据加载程度决定进度条的进度大小
			setTitle("页面加载中，请稍候..." + newProgress + "%");
			Tool.SystemOut("进度" + newProgress + "%");
			// Activity progress runs from 0 to 10000, so 50 percent becomes 5000. At 100 the title
			// returns to the app name.
			BbsDetailActivity.this.setProgress(newProgress * 100);

			if (newProgress == 100) {
				BbsDetailActivity.this.setTitle(R.string.app_name);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			new AlertDialog.Builder(activity).setTitle("提示")
					.setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Tool.SystemOut("test");

						}
					}).create().show();
			// 必须要这一句代码:result.confirm()表示:
			// 处理结果为确定状态同时唤醒WebCore线程
			// 否则不能继续点击按钮
			result.confirm();

			return true;
		}

		/**
		 * The script waits until the result is settled. The positive button confirms it, and the
		 * negative button or cancelling the dialog cancels it, so every way of closing the dialog
		 * releases the page.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			new AlertDialog.Builder(activity).setTitle("提示")
					.setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Tool.SystemOut("test");
							result.confirm();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							result.cancel();
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							result.cancel();
						}
					}).create().show();
			return true;
		}

		/**
		 * The result is confirmed as soon as the dialog is shown, without reading any input, and
		 * the default value is appended to the title.
		 */
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			new AlertDialog.Builder(activity)
					.setTitle("提示" + defaultValue)
					.setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Tool.SystemOut("test");
						}
					}).create().show();

			result.confirm();
			return true;
		}

		@Override
		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
		}

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}

		/**
		 * Page console output goes to the "webview" log tag before the default handling.
		 */
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			Log.i("webview",
					"consoleMessage:" + consoleMessage.message());
			return super.onConsoleMessage(consoleMessage);
		}

	}

	/**
	 * Bar, title-bar and popup buttons are handled together. The popup's vote and share entries
	 * fall into the same cases as their bar counterparts, and each popup action dismisses and
	 * nulls popWindow, so the next open rebuilds it with current state.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Type "0" marks a topic vote; comment votes from the page use "1". The popup closes
		// whether or not the user is logged in.
		case R.id.zan_layout:
		case R.id.pop_zan_layout:
			if (UserManager.isLogin(activity,
					new MyClickToLoginListener(activity))) {
				addPraise(toCUser, topicid, "0");
			}
			if (popWindow != null && popWindow.isShowing()) {
				popWindow.dismiss();
				popWindow = null;
			}
			break;
		// Both branches close the screen with animation 1.
		case R.id.left_btn_layout:
			if (isFromTopContent && !Tool.isObjectDataNull(mTabBbsTopic)) {
				finish();
				ActivityTool.setAcitiityAnimation(activity, 1);
			} else {
				finish();
				ActivityTool.setAcitiityAnimation(activity, 1);
			}
			break;
		case R.id.right_btn1:
		case R.id.pop_share_layout:
			if (Tool.isObjectDataNull(mTabBbsTopic)
					|| StringUtils.isBlank(mTabBbsTopic.getId())) {
				ToastUtils.showToast(activity, "话题为空");
			} else {
				// The first image URL, if any, goes with the share; a topic without images shares
				// an empty image string.
				String imageString = "";
				if (!Tool.isListDataNull(mTabBbsTopic.getImage_urls())) {
					imageString = mTabBbsTopic.getImage_urls().get(0);
				}
				ShareTool.showShare(activity, "", mTabBbsTopic.getTitle(),
						mTabBbsTopic.getContent(), imageString,
						AppConfig.SHARE_BBS_TYPE, mTabBbsTopic.getId());
				if (popWindow != null && popWindow.isShowing()) {
					popWindow.dismiss();
					popWindow = null;
				}
			}
			break;

		case R.id.right_btn:
			// The popup is built only when popWindow is null. Its follow and vote appearance is
			// read from mTabBbsTopic at build time, and that stays current because every dismissal
			// in this method sets popWindow back to null.
			if (popWindow == null) {
				View popview = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
						.inflate(
								R.layout.bbs_detail_activity_more_pop_layout,
								null);
				popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				popWindow.setBackgroundDrawable(new BitmapDrawable());
				popWindow.setOutsideTouchable(true);

				LinearLayout pop_share_layout = (LinearLayout) popview
						.findViewById(R.id.pop_share_layout);
				LinearLayout pop_zan_layout = (LinearLayout) popview
						.findViewById(R.id.pop_zan_layout);
				LinearLayout pop_care_layout = (LinearLayout) popview
						.findViewById(R.id.pop_care_layout);
				LinearLayout pop_jubao_layout = (LinearLayout) popview
						.findViewById(R.id.pop_jubao_layout);
				pop_share_layout.setOnClickListener(this);
				pop_zan_layout.setOnClickListener(this);
				pop_care_layout.setOnClickListener(this);
				pop_jubao_layout.setOnClickListener(this);

				TextView pop_care_tv = (TextView) popview
						.findViewById(R.id.pop_care_tv);
				ImageView pop_care_iv = (ImageView) popview
						.findViewById(R.id.pop_care_iv);

				if (mTabBbsTopic != null && mTabBbsTopic.getIs_follow() != null
						&& mTabBbsTopic.getIs_follow()) {
					pop_care_tv.setText("取消关注");
					pop_care_iv
							.setBackgroundResource(R.drawable.bottom_action_press_hover);
				} else {
					pop_care_iv
							.setBackgroundResource(R.drawable.bottom_care_bg_selector);
					pop_care_tv.setText("关注");
				}

				ImageView pop_zan_iv = (ImageView) popview
						.findViewById(R.id.pop_zan_iv);
				if (mTabBbsTopic != null
						&& mTabBbsTopic.getHas_voted() != null
						&& mTabBbsTopic.getHas_voted()) {
					pop_zan_iv.setBackgroundResource(R.drawable.good_press);
					pop_zan_iv.setClickable(false);
				} else {
					pop_zan_iv.setBackgroundResource(R.drawable.good_normal);
				}
				// Clicking pop_main closes the popup and nulls it, as the item actions do.
				popview.findViewById(R.id.pop_main).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (popWindow != null
										&& popWindow.isShowing()) {
									popWindow.dismiss();
									popWindow = null;
								}
							}
						});
			}
			// A second tap on the title button while the popup shows closes it; otherwise the
			// popup opens under the top bar.
			if (popWindow != null && popWindow.isShowing()) {
				popWindow.dismiss();
				popWindow = null;
			} else {
				popWindow.showAsDropDown(findViewById(R.id.topbar));
			}
			break;

		case R.id.send_btn:
			// 隐藏游标和输入法
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before validation, so it closes even when the comment is
			// rejected.
			imm.hideSoftInputFromWindow(comment_text.getWindowToken(), 0);
			String content = comment_text.getText().toString();
			if (StringUtils.isBlank(content)) {
				ToastUtils.showToastMust(activity, "评论内容不能为空");
			} else if (content.length() > 500) {
				ToastUtils.showToastMust(activity, "评论不能大于500");
			} else {
				if (UserManager.isLogin(activity,
						new MyClickToLoginListener(activity))) {
					if (NetUtil.isNetworkAvalibleService(activity)) {
						sendCommentPost(toCUser, mTabBbsTopic, content);
					} else {
						ToastUtils.showNotificationMust(activity,
								R.string.net_unavailable);
					}
				}
			}
			break;
		// Retry path for the empty view. Unlike initView, it leaves the loading view alone when
		// the id is blank.
		case R.id.base_empty_view:
			if (StringUtils.isBlank(topicid)) {
				base_empty_view.setVisibility(View.VISIBLE);
				ToastUtils.showToastMust(activity, "话题为空");
			} else if (NetUtil.isNetworkAvalibleService(activity)) {
				baseloading.setVisibility(View.VISIBLE);
				base_empty_view.setVisibility(View.GONE);
				getBBsDetail(topicid);
			} else {
				baseloading.setVisibility(View.GONE);
				base_empty_view.setVisibility(View.VISIBLE);
				ToastUtils.showNotificationMust(activity,
						R.string.net_unavailable);
			}
			break;

		// Follows or unfollows depending on the current is_follow flag, treating null as not
		// followed.
		case R.id.pop_care_layout:
			if (StringUtils.isBlank(topicid)
					|| Tool.isObjectDataNull(mTabBbsTopic)) {
				ToastUtils.showToastMust(activity, "话题不能为空");
			} else {
				if (UserManager.isLogin(activity,
						new MyClickToLoginListener(activity))) {
					if (mTabBbsTopic != null
							&& mTabBbsTopic.getIs_follow() != null
							&& mTabBbsTopic.getIs_follow()) {
						cancelAttent(topicid);
					} else {
						sendCarePost(topicid, mTabBbsTopic.getTitle());
					}
				}
				if (popWindow != null && popWindow.isShowing()) {
					popWindow.dismiss();
					popWindow = null;
				}
			}
			break;
		case R.id.pop_jubao_layout:
			if (UserManager.isLogin(activity,
					new MyClickToLoginListener(activity))) {
				// Reuses this activity's own launch intent, so its original extras travel along
				// with report type "0" for a topic and the topic id.
				Intent intent = getIntent();
				intent.putExtra("reportType", "0");
				intent.putExtra("report_fid", mTabBbsTopic.getId());
				intent.putExtra("toCUser", toCUser);
				intent.setClass(activity, BBsJuBaoActivity.class);
				startActivity(intent);
				ActivityTool.setAcitiityAnimation(activity, 0);
			}
			if (popWindow != null && popWindow.isShowing()) {
				popWindow.dismiss();
				popWindow = null;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 转义后可安全放入 javascript 单引号字符串中
	 */
	private static String escapeJs(String s) {
		// Backslashes are doubled first, so those added by the later replacements are not doubled
		// again. For example, it's becomes it\'s and a line break becomes \n. A null argument
		// turns into the text "null".
		return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * 
	 * 发表评论 bbspost
	 * 
	 */
	public void sendCommentPost(final ToCUser toCUser,
			final TabBBSTopicEntity mTabBBSTopicEntity, final String title) {
		// The third parameter carries the comment text. Sending is disabled until onPostGet runs,
		// which re-enables it. Expects toCUser to be non-null; callers reach this method only
		// after UserManager.isLogin.
		send_btn.setClickable(false);
		HttpUtil.postHttpsData(MApi.commentTopic(mTabBBSTopicEntity.getId(),
				title, toCUser.getLogin_name()), new HttpUtil.HttpsListener() {
					protected void onPreGet() {
						super.onPreGet();
					}

					@Override
					protected void onPostGet(
							com.ixdalio.planmodule.utils.https.HttpResponse httpResponse) {
						super.onPostGet(httpResponse);
						send_btn.setClickable(true);
						if (httpResponse == null) {
							backString = "网络返回空";
							Tool.SendMessage(handler, 0);
						} else {
							switch (httpResponse.getResponseCode()) {
							case 200:
							case 201:
								String body = httpResponse.getResponseBody();
								ResponseJsonUtil rj = new ResponseJsonUtil(
										body, "RONGXUENEW_JSON");
								if (rj.getRet() == 0) {
									backString = rj.getMsg();
									Tool.SystemOut("backString" + backString);
									// Shows the server message with the text attached to the
									// message, so the later overwrite of backString does not
									// change this toast.
									handler.obtainMessage(0, backString).sendToTarget();
									// 把新评论追加到页面中
									String head = toCUser.getAvatar_url();
									String username = toCUser.getNick_name();
									String content = title;
									// luzhu is 1 when the commenter is the topic's author and 0
									// otherwise.
									int luzhu = 0;
									if (mTabBbsTopic.getAuthor() != null
											&& mTabBbsTopic.getAuthor().getId()
											.equals(toCUser.getId())) {
										luzhu = 1;
									}
									// The level defaults to "1" when no level record is held. It
									// is placed in the call without quotes, unlike the escaped
									// strings.
									String lv = "1";
									if (!Tool
											.isObjectDataNull(mTabSysLevelUser)) {
										lv = mTabSysLevelUser.getFLevel();
									}
									// Appends the new comment to the page through its app_ping
									// function instead of reloading the topic.
									webView.loadUrl("javascript:app_ping('"
											+ escapeJs(head) + "','" + escapeJs(username) + "','"
											+ escapeJs(content) + "'," + luzhu + ","
											+ lv + ")");
									backString = "评论成功";
									handler.obtainMessage(0, backString).sendToTarget();
									// Clearing focus runs the focus listener, which restores the
									// bottom bar and empties the box.
									comment_text.clearFocus();
									// 隐藏游标和输入法
									hideSoftInput();
								} else {
									backString = "数据解析失败";
									Tool.SendMessage(handler, 0);
								}
								// Runs for any 200 or 201 reply, whether or not ret was 0.
								comment_text.setText("");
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
	 * 
	 * bbsTopic详情
	 * 
	 */
	public void getBBsDetail(String topicid) {
		// Sends the login name when a user is held, otherwise an empty name. Failures go through
		// code 6, so the empty view shows and can be tapped to retry.
		String userName = "";
		if (toCUser != null) {
			toCUser.getId();
			userName = toCUser.getLogin_name();
		}
		HttpUtil.getHttpsData(MApi.topicInfo(topicid, userName),
				new HttpUtil.HttpsListener() {
					protected void onPreGet() {
						super.onPreGet();
					}

					@Override
					protected void onPostGet(
							com.ixdalio.planmodule.utils.https.HttpResponse httpResponse) {
						super.onPostGet(httpResponse);
						if (httpResponse == null) {
							backString = "网络返回空";
							Tool.SendMessage(handler, 6);
						} else {
							switch (httpResponse.getResponseCode()) {
							case 200:
								String body = httpResponse.getResponseBody();
								ResponseJsonUtil rj = new ResponseJsonUtil(
										body, "RONGXUENEW_JSON");
								if (rj.getRet() == 0) {

									// The topic is read from the "topic" node of the response.
									TabBBSTopicEntity detail = (TabBBSTopicEntity) rj.toJsonNode(
											rj.getRootNode(), "topic",
											new TypeToken<TabBBSTopicEntity>() {
											}.getType());
									if (detail != null) {
										// A topic that already has an id and a non-blank title is
										// kept, and only HTML, votes, has_voted and is_follow are
										// copied into it, and only when the HTML is non-null.
										// Topics built from an id alone have no title and are
										// replaced by the whole response, as is a null field.
										if (mTabBbsTopic != null
												&& mTabBbsTopic.getId() != null
												&& !StringUtils.isBlank(mTabBbsTopic.getTitle())) {
											String htmlString = detail.getHtml();
											Integer votes = detail.getVotes();
											Boolean has_voted = detail
													.getHas_voted();
											if (!Tool
													.isObjectDataNull(htmlString)) {
												mTabBbsTopic.setHtml(htmlString);
												mTabBbsTopic.setVotes(votes);
												mTabBbsTopic.setHas_voted(has_voted);
												mTabBbsTopic.setIs_follow(detail
														.getIs_follow());
											}
										} else {
											mTabBbsTopic = detail;
										}
										// Code 7 makes the handler hide loading and render
										// mTabBbsTopic with initViewData.
										Tool.SendMessage(handler, 7);
									} else {
										backString = "暂时没有更多数据";
										Tool.SendMessage(handler, 6);
									}
								} else {
									backString = rj.getMsg();
									Tool.SendMessage(handler, 6);
								}
								break;
							case 408:
								backString = "网络超时,稍后重试";
								Tool.SendMessage(handler, 6);
								break;
							default:
								backString = "请求失败,稍后重试";
								Tool.SendMessage(handler, 6);
								break;
							}
						}
					}
				});
	}

	/**
	 * 
	 * 取消关注bbsTopic
	 * 
	 */
	public void cancelAttent(String fid) {
		// On ret 0, the handler's code 5 clears is_follow and tells the page. A non-zero ret
		// changes nothing and shows no toast. Expects toCUser to be non-null, as every caller
		// checks login first.
		HttpUtil.postHttpsData(MApi.unfollowTopic(fid, toCUser.getLogin_name()),
				new HttpUtil.HttpsListener() {
					protected void onPreGet() {
						super.onPreGet();
					}

					@Override
					protected void onPostGet(
							com.ixdalio.planmodule.utils.https.HttpResponse httpResponse) {
						super.onPostGet(httpResponse);
						if (httpResponse == null) {
							backString = "网络返回空";
							Tool.SendMessage(handler, 0);
						} else {
							switch (httpResponse.getResponseCode()) {
							case 200:
							case 201:
								String body = httpResponse.getResponseBody();
								ResponseJsonUtil rj = new ResponseJsonUtil(
										body, "RONGXUENEW_JSON");
								if (rj.getRet() == 0) {

									backString = rj.getMsg();
									Tool.SendMessage(handler, 5);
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
	 * 
	 * 关注bbsTopic
	 * 
	 */
	private void sendCarePost(String topicid, String title) {
		// On ret 0, code 4 sets is_follow and tells the page. A non-zero ret toasts through code
		// 0, while timeouts and other status codes use code 3, which only toasts.
		HttpUtil.postHttpsData(MApi.followTopic(topicid, toCUser.getLogin_name()),
				new HttpUtil.HttpsListener() {
					protected void onPreGet() {
						super.onPreGet();
					}

					@Override
					protected void onPostGet(
							com.ixdalio.planmodule.utils.https.HttpResponse httpResponse) {
						super.onPostGet(httpResponse);
						if (httpResponse == null) {
							backString = "网络返回空";
							Tool.SendMessage(handler, 0);
						} else {
							switch (httpResponse.getResponseCode()) {
							case 200:
							case 201:
								String body = httpResponse.getResponseBody();
								ResponseJsonUtil rj = new ResponseJsonUtil(
										body, "RONGXUENEW_JSON");
								if (rj.getRet() == 0) {
									backString = rj.getMsg();
									Tool.SendMessage(handler, 4);
								} else {
									backString = "数据解析失败";
									Tool.SendMessage(handler, 0);
								}
								break;
							case 408:
								backString = "网络超时,稍后重试";
								Tool.SendMessage(handler, 3);
								break;
							default:
								backString = "请求失败,稍后重试";
								Tool.SendMessage(handler, 3);
								break;
							}
						}
					}
				});
	}

	/**
	 * 
	 * 给bbstopic点赞
	 * 
	 */
	public void addPraise(final ToCUser toCUser, String fid, String type) {
		// Votes with the type the caller passes. On ret 0, code 1 raises the shown count and locks
		// the vote button without refetching the topic.
		HttpUtil.postHttpsData(MApi.addVote(fid, toCUser.getLogin_name(), type),
				new HttpUtil.HttpsListener() {
					protected void onPreGet() {
						super.onPreGet();
					}

					@Override
					protected void onPostGet(
							com.ixdalio.planmodule.utils.https.HttpResponse httpResponse) {
						super.onPostGet(httpResponse);
						if (httpResponse == null) {
							backString = "网络返回空";
							Tool.SendMessage(handler, 0);
						} else {
							switch (httpResponse.getResponseCode()) {
							case 200:
							case 201:
								String body = httpResponse.getResponseBody();
								ResponseJsonUtil rj = new ResponseJsonUtil(
										body, "RONGXUENEW_JSON");
								if (rj.getRet() == 0) {
									backString = rj.getMsg();
									Tool.SendMessage(handler, 1);

								} else {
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
	 * 
	 * 给评论点赞
	 * 
	 */
	public void addCommentPraise(final ToCUser toCUser, String fid, String type) {
		// Sends the same request as addPraise, but every outcome only toasts, so nothing on the
		// page changes from here.
		HttpUtil.postHttpsData(MApi.addVote(fid, toCUser.getLogin_name(), type),
				new HttpUtil.HttpsListener() {
					protected void onPreGet() {
						super.onPreGet();
					}

					@Override
					protected void onPostGet(
							com.ixdalio.planmodule.utils.https.HttpResponse httpResponse) {
						super.onPostGet(httpResponse);
						if (httpResponse == null) {
							backString = "网络返回空";
							Tool.SendMessage(handler, 0);
						} else {
							switch (httpResponse.getResponseCode()) {
							case 200:
							case 201:
								String body = httpResponse.getResponseBody();
								ResponseJsonUtil rj = new ResponseJsonUtil(
										body, "RONGXUENEW_JSON");
								if (rj.getRet() == 0) {
									backString = rj.getMsg();
									Tool.SendMessage(handler, 0);
								} else {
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
	 * Its methods are invoked by page script on a WebView thread, not on the main thread.
	 */
	public class JavaScriptInterface {
		/**
		 * 定义一个方法给js调用
		 * 
		 * @param urls
		 */
		@JavascriptInterface
		public void zoomImage(String currentUrl, String... urls) {
			// Opens the image viewer with way 1, the tapped URL and the full URL list.
			Log.i("webview", "currentUrl:" + currentUrl + "urls:" + urls.length);
			Intent intent = new Intent(activity, BBSZoomImageActivity.class);
			intent.putExtra("way", 1);
			intent.putExtra("currentUrl", currentUrl);
			intent.putExtra("urls", urls);
			startActivity(intent);
		}

		@JavascriptInterface
		public void appzan(String cid) {
			// cid is a comment id; it is voted with type "1" after the login check.
			Log.i("webview", "topicId:" + cid);
			if (UserManager.isLogin(activity,
					new MyClickToLoginListener(activity))) {
				addCommentPraise(toCUser, cid, "1");
			}
		}

		@JavascriptInterface
		public void more(String cid) {
			Log.i("webview", "topicId:" + cid);
			if (UserManager.isLogin(activity,
					new MyClickToLoginListener(activity))) {
				// Opens the report screen for a comment with reportType "1", whereas the popup's
				// report entry sends "0" for the topic. Unlike that entry, it starts from a fresh
				// intent.
				Intent intent = new Intent();
				intent.putExtra("reportType", "1");
				intent.putExtra("report_fid", cid);
				intent.putExtra("toCUser", toCUser);
				intent.setClass(activity, BBsJuBaoActivity.class);
				activity.startActivity(intent);
				ActivityTool.setAcitiityAnimation(activity, 0);
			}
		}

	}

}
