/*
 * Registers a user on the registration screen, either by email, nickname and password or by
 * third-party authorization through ShareSDK for Sina Weibo or QQ. The email path checks the
 * fields in onClick, hashes the password and posts it in requestRegister, then saves the returned
 * user and closes. The third-party path runs in steps: the platform listener builds a
 * TabUserThirdpartyInfo and sends message 3, and the handler then calls requestThirdLogin. That
 * request sends further messages that either finish the screen, open UserSureActivity or open
 * ThirdRegisterActivity. The listener, the request callbacks and the handler share state through
 * backString, toCUser and mTabUserThirdpartyInfo.
 */
package com.ixdalio.notyu.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.ixdalio.notyu.IxdaLioAbscractActivity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.entity.TabUserThirdpartyInfo;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.notyu.utils.MD5;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.PushUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.qx.R;

import java.util.HashMap;

/**
 * Activity whose layout comes from getLayoutId; onCreate wires every clickable view to this
 * class's onClick, which dispatches on the view id.
 */
public class RegisterActivity extends IxdaLioAbscractActivity implements View.OnClickListener {
	private LinearLayout left_btn_layout;
	private Button left_btn;

	private TextView left_btn_tv;

	private Activity activity;
	private View baseloading;

	private ImageButton email_clear, nickname_clear, password_clear;
	private EditText editRegisterEmail, editRegisterUName, editRegisterUPassword;

	/**
	 * Trimmed field values, captured only when the submit button is pressed.
	 */
	private String mEmail = "", mUserName = "", mPassWord = "";
	/**
	 * Message shown by handler message 0; each sender of message 0 sets it first, so the toast
	 * shows the latest failure.
	 */
	private String backString = "请求失败,稍后重试";
	private View tip_register_layout, email_register_layout;
	/**
	 * Third-party user parsed in requestThirdLogin and read by handler message 1; the email path
	 * uses its own local variable, so it never touches this field.
	 */
	ToCUser toCUser = null;
	private PreferenceUtils mPreference = null;
	/**
	 * One listener instance serves both platforms; onComplete tells them apart by platform name.
	 */
	private MyPlatformActionListener mMyPlatformActionListener = new MyPlatformActionListener();
	/**
	 * Filled in by onComplete, then used by requestThirdLogin and by handler message 6, so it must
	 * be set before message 3 is sent.
	 */
	private TabUserThirdpartyInfo mTabUserThirdpartyInfo;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// ShareSDK is initialised here, before any platform lookup in onClick.
		ShareSDK.initSDK(activity);
		mPreference = new PreferenceUtils(this);
		left_btn = (Button) findViewById(R.id.left_btn);
		left_btn.setVisibility(View.VISIBLE);
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.register_lable));

		left_btn_layout.setOnClickListener(this);
		baseloading = findViewById(R.id.baseloading);
		findViewById(R.id.procotol_text).setOnClickListener(this);
		tip_register_layout = findViewById(R.id.tip_register_layout);
		findViewById(R.id.sina_create_blog).setOnClickListener(this);
		findViewById(R.id.qq_create_blog).setOnClickListener(this);
		findViewById(R.id.mail_create_blog).setOnClickListener(this);

		email_register_layout = findViewById(R.id.email_register_layout);
		editRegisterEmail = (EditText) this.findViewById(R.id.editRegisterEmail);
		// Each field gets its own watcher keyed by its view id, so afterTextChanged knows which
		// clear button to toggle.
		editRegisterEmail.addTextChangedListener(new EditTextWather(R.id.editRegisterEmail));
		email_clear = (ImageButton) this.findViewById(R.id.email_clear);
		email_clear.setOnClickListener(this);
		editRegisterUName = (EditText) this.findViewById(R.id.editRegisterUName);
		editRegisterUName.addTextChangedListener(new EditTextWather(R.id.editRegisterUName));
		nickname_clear = (ImageButton) this.findViewById(R.id.nickname_clear);
		nickname_clear.setOnClickListener(this);
		editRegisterUPassword = (EditText) this.findViewById(R.id.editRegisterUPassword);
		editRegisterUPassword.addTextChangedListener(new EditTextWather(R.id.editRegisterUPassword));
		password_clear = (ImageButton) this.findViewById(R.id.password_clear);
		password_clear.setOnClickListener(this);
		findViewById(R.id.submitRegister).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn_layout:
			finish();
			ActivityTool.setAcitiityAnimation(activity, 1);
			break;
		case R.id.nickname_clear:
			editRegisterUName.setText("");
			break;
		case R.id.password_clear:
			editRegisterUPassword.setText("");
			break;
		case R.id.sina_create_blog:

			// showUser starts authorization on the platform; its outcome arrives in
			// mMyPlatformActionListener, not here.
			Platform weibo = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
			weibo.setPlatformActionListener(mMyPlatformActionListener);
			weibo.showUser(null);

			break;
		case R.id.qq_create_blog:
			Platform txweibo = ShareSDK.getPlatform(activity, QQ.NAME);
			txweibo.setPlatformActionListener(mMyPlatformActionListener);
			txweibo.showUser(null);
			break;
		case R.id.mail_create_blog:
			// The email form stays hidden until this option is chosen, and it replaces the tip
			// layout.
			email_register_layout.setVisibility(View.VISIBLE);
			tip_register_layout.setVisibility(View.GONE);
			break;
		case R.id.email_clear:
			editRegisterEmail.setText("");
			break;
		case R.id.submitRegister:

			mEmail = editRegisterEmail.getText().toString().trim();
			mUserName = editRegisterUName.getText().toString().trim();
			mPassWord = editRegisterUPassword.getText().toString().trim();
			// Checks run in a fixed order and stop at the first failure, focusing the offending
			// field: email blank, email format, nickname blank, nickname rejected by
			// Tool.isStringlegal, password blank, and password length.
			if (StringUtils.isBlank(mEmail)) {
				ToastUtils.showToastMust(activity, R.string.forgot_email_null_tip);
				editRegisterEmail.requestFocus();
				return;
			}
			if (!Tool.isEmail(mEmail)) {
				ToastUtils.showToastMust(activity, R.string.login_email_right_tip);
				editRegisterEmail.requestFocus();
				return;
			}
			if (StringUtils.isBlank(mUserName)) {
				ToastUtils.showToastMust(activity, R.string.login_nickname_notnull_tip);
				editRegisterUName.requestFocus();
				return;
			}

			if (Tool.isStringlegal(mUserName)) {
				ToastUtils.showToastMust(activity, R.string.forgot_username_ilegel_tip);
				editRegisterUName.requestFocus();
				return;
			}
			if (StringUtils.isBlank(mPassWord)) {
				ToastUtils.showToastMust(activity, R.string.forgot_password_null_tip);
				editRegisterUPassword.requestFocus();
				return;
			}
			// Length is measured after trimming, so "  abc12  " counts as 5 characters and is
			// rejected.
			if (mPassWord.length() < 6) {
				ToastUtils.showToastMust(activity, R.string.forgot_password_too_short);
				editRegisterUPassword.requestFocus();
				return;
			}
			hideSoftInput();
			// The loading overlay is shown only when a network is available, so the offline branch
			// leaves nothing to hide.
			if (NetUtil.isNetworkAvalibleService(activity)) {
				baseloading.setVisibility(View.VISIBLE);

				requestRegister(mEmail, mUserName, mPassWord);
			} else {
				ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
			}
			break;
		case R.id.procotol_text:
			Intent intent = new Intent(activity, ProcotolActivity.class);
			intent.putExtra("ProcotolType", AppConfig.USER_REGISTER_PROCOTOL);
			activity.startActivity(intent);
			ActivityTool.setAcitiityAnimation(activity, 0);
			break;
		}

	}

	private void requestRegister(String email, String name, String password) {

		// Only the MD5 hash of the trimmed password is passed to MApi.signUp, never the plain
		// text.
		final String pass = MD5.Md5(password);

		baseloading.setVisibility(View.VISIBLE);
		HttpUtil.postHttpsData(MApi.signUp(email, pass, name), new HttpUtil.HttpsListener() {

			@Override
			protected void onPreGet() {
				super.onPreGet();
			}

			@Override
			protected void onPostGet(HttpResponse httpResponse) {
				super.onPostGet(httpResponse);
				// The overlay is hidden before the response is examined, so every outcome, null
				// included, clears it.
				baseloading.setVisibility(View.GONE);
				if (httpResponse == null) {
					ToastUtils.showToastMust(activity, R.string.HttpResponseIsNull);
				} else {
					String body = httpResponse.getResponseBody();
					ResponseJsonUtil rju = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
					// Success here is judged by getStatus() equal to 0; any other value toasts the
					// server's message and keeps the screen open.
					if (rju.getStatus() == 0) {
						// The whole response body is stored as the user info before the activity
						// finishes.
						mPreference.saveUserInfo(body);
						activity.finish();
						
						// 发放推送id
						ToCUser toCUser = (ToCUser) rju.toJsonNode(rju.getRootNode(), "user_info", ToCUser.class);
						// The push ids are committed only when a user_info node could be parsed;
						// otherwise registration still counts as done, just without the push step.
						if (toCUser != null) {
							PreferenceUtils pu = new PreferenceUtils(activity);
							PushUtils.commitPushId(toCUser.getLogin_name(), pu.getPushUserId(), pu.getPushChannelId());
						}
					} else {
						ToastUtils.showToastMust(activity, rju.getMsg());

					}
				}

			}
		});
	}

	/**
	 * Posts the stored third-party identity and token to the OAuth sign-in endpoint and reports
	 * every outcome to the handler rather than updating views here.
	 */
	private void requestThirdLogin() {
		HttpUtil.postHttpsData(MApi.oauthSignin(mTabUserThirdpartyInfo.getFThirdId(), mTabUserThirdpartyInfo.getFThirdName(), mTabUserThirdpartyInfo.getFThirdType(),
				mTabUserThirdpartyInfo.getFAccessToken(), mTabUserThirdpartyInfo.getFExpiresIn()), new HttpUtil.HttpsListener() {

			@Override
			protected void onPreGet() {
				super.onPreGet();
			}

			@Override
			protected void onPostGet(HttpResponse httpResponse) {
				super.onPostGet(httpResponse);
				if (httpResponse == null) {
					backString = "网络返回空";
					Tool.SendMessage(handler, 0);
				} else {
					// Both 200 and 201 are treated as success; 408 gets a timeout message, and
					// every other code gets the generic failure text.
					switch (httpResponse.getResponseCode()) {
					case 200:
					case 201:
						String body = httpResponse.getResponseBody();
						ResponseJsonUtil rju = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
						// Unlike the email path, this success check uses getRet().
						if (rju.getRet() == 0) {

							toCUser = (ToCUser) rju.toJsonNode(rju.getRootNode(), "user_info", ToCUser.class);
							// A zero result without a parsable user_info is still a failure and
							// goes to message 0.
							if (toCUser == null) {
								backString = "请求成功, 数据接口为空,稍后重试";
								Tool.SendMessage(handler, 0);
							} else {
								mPreference.saveUserInfo(body);
								// Both the user body and the third-party record, tagged with its
								// platform type, are saved before message 1 is sent.
								mPreference.saveThirdUserInfoSina(mTabUserThirdpartyInfo, mTabUserThirdpartyInfo.getFThirdType());
								Tool.SendMessage(handler, 1);
							}
						} else {
							// A non-zero result stores the server message, passed through
							// Tool.getStringButNum, and goes to message 4, which leads to
							// ThirdRegisterActivity.
							backString = Tool.getStringButNum(rju.getMsg());
							Tool.SendMessage(handler, 4);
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
	 * Shows a field's clear button only while its trimmed text is non-blank; a field holding only
	 * spaces keeps the button hidden.
	 */
	private class EditTextWather implements TextWatcher {
		private int viewId;

		public EditTextWather(int viewId) {
			this.viewId = viewId;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (viewId) {
			case R.id.editRegisterUName:
				String username = editRegisterUName.getText().toString().trim();
				nickname_clear.setVisibility(!StringUtils.isBlank(username) ? View.VISIBLE : View.GONE);
				break;
			case R.id.editRegisterUPassword:
				String password = editRegisterUPassword.getText().toString().trim();
				password_clear.setVisibility(!StringUtils.isBlank(password) ? View.VISIBLE : View.GONE);
				break;
			case R.id.editRegisterEmail:
				String email = editRegisterEmail.getText().toString().trim();
				email_clear.setVisibility(!StringUtils.isBlank(email) ? View.VISIBLE : View.GONE);
				break;
			}

		}
	}

	/** 授权操作接口 */
	public class MyPlatformActionListener implements PlatformActionListener {

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			// The platform's error text is appended to the fixed failure message.
			backString = "请求失败,稍后重试" + t.getMessage();
			Tool.SendMessage(handler, 0);
		}

		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			mTabUserThirdpartyInfo = new TabUserThirdpartyInfo();
			mTabUserThirdpartyInfo.setFAccessToken(plat.getDb().getToken());
			mTabUserThirdpartyInfo.setFThirdName(plat.getDb().getUserName());
			mTabUserThirdpartyInfo.setFThirdId(plat.getDb().getUserId());
			// The expiry time is converted to a String to match the entity's field type.
			mTabUserThirdpartyInfo.setFExpiresIn(String.valueOf(plat.getDb().getExpiresTime()));

			// Only these two platform names set a third-party type; for any other platform the
			// type stays unset.
			if (plat.getName().equals(SinaWeibo.NAME)) {
				mTabUserThirdpartyInfo.setFThirdType(TabUserThirdpartyInfo.TYPE_SINA);
			} else if (plat.getName().equals(QQ.NAME)) {
				mTabUserThirdpartyInfo.setFThirdType(TabUserThirdpartyInfo.TYPE_QQ);
			}
			// An entity that Tool.isObjectDataNull reports as empty, or one with a blank id or
			// name, is treated as a failure; otherwise message 3 starts the server login.
			if (Tool.isObjectDataNull(mTabUserThirdpartyInfo) || StringUtils.isBlank(mTabUserThirdpartyInfo.getFThirdId())
					|| StringUtils.isBlank(mTabUserThirdpartyInfo.getFThirdName())) {
				backString = "请求失败,稍后重试";
				Tool.SendMessage(handler, 0);
			} else {
				Tool.SendMessage(handler, 3);
			}

		}

		@Override
		public void onCancel(Platform plat, int action) {
		}
	}

	/**
	 * A no-argument Handler is bound to the thread that builds the activity, so the listener and
	 * HTTP callbacks change views only through these messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:// 弹出网络提示
				baseloading.setVisibility(View.GONE);
				ToastUtils.showToast(activity, backString);
				break;
			// Example: the server accepts and returns a user with need_update true, so
			// UserSureActivity opens with that user; with false, message 2 simply finishes this
			// screen.
			case 1:
				baseloading.setVisibility(View.GONE);
				if (toCUser == null) {
					ToastUtils.showToast(activity, "注册成功  用户信息为空");
				} else {
					if (toCUser.isNeed_update()) {
						Intent intent = new Intent(activity, UserSureActivity.class);
						intent.putExtra("toCUser", toCUser);

						activity.startActivity(intent);
						activity.finish();
						ActivityTool.setAcitiityAnimation(activity, 0);
					} else {
						Tool.SendMessage(handler, 2);
					}

				}
				break;
			case 2:
				baseloading.setVisibility(View.GONE);
				activity.finish();
				ActivityTool.setAcitiityAnimation(activity, 1);
				break;
			case 3:
				// Message 3 checks the network again, since authorization can finish long after
				// the button press.
				if (NetUtil.isNetworkAvalibleService(activity)) {
					baseloading.setVisibility(View.VISIBLE);
					requestThirdLogin();
				} else {
					ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
				}
				break;
			// Message 4 only hides the overlay and forwards to 6, which opens
			// ThirdRegisterActivity with the authorized identity so that registration can go on
			// there.
			case 4:
				baseloading.setVisibility(View.GONE);
				Tool.SendMessage(handler, 6);
				break;
			case 6:
				Intent thirdOpenRegisterActivity = new Intent(activity, ThirdRegisterActivity.class);
				thirdOpenRegisterActivity.putExtra("mTabUserThirdpartyInfo", mTabUserThirdpartyInfo);
				activity.startActivity(thirdOpenRegisterActivity);
				activity.finish();
				ActivityTool.setAcitiityAnimation(activity, 0);
				break;
			default:
				break;
			}
		}
	};
}
