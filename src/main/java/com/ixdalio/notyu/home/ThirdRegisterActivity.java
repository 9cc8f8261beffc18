/*
 * Runs the sign-up screen that turns a third-party login, passed in as a TabUserThirdpartyInfo
 * intent extra, into a new account with an email user name, a nickname and a password. onCreate
 * fills the nickname from the third-party name. onClick checks the three fields in a fixed order
 * before requestThirdRegister posts them together with the third-party id, name, type, token and
 * expiry. The network callback stores the outcome in backString and toCUser, then sends the
 * handler a numeric code. The handler hides the loading view and either shows a toast, opens
 * UserSureActivity, or closes the screen.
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
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.qx.R;

/**
 * 第三方账号注册
 */
public class ThirdRegisterActivity extends IxdaLioAbscractActivity implements
		View.OnClickListener {
	private Activity activity;
	private Button left_btn;
	private LinearLayout left_btn_layout;
	private TextView left_btn_tv;

	private View baseloading;

	private EditText editThirdRegisterUName;
	private ImageButton third_nickname_clear;
	
	private EditText editThirdRegisterUName_nick;
	private ImageButton third_nickname__nick_clear;
	
	private EditText editThirdRegisterUPassword;
	private ImageButton third_password_clear;
	
	
	/**
	 * Comes from the "mTabUserThirdpartyInfo" intent extra. It supplies the default nickname and
	 * the third-party fields of the sign-up request.
	 */
	private TabUserThirdpartyInfo mTabUserThirdpartyInfo;
	private String mUserName = "";
	private String mUserNickName = "";
	private String mPassWord = "";

	/**
	 * Error text shown by handler code 0. Each path that sends code 0 sets it first, so the toast
	 * matches that failure.
	 */
	private String backString = "请求失败,稍后重试";
	/**
	 * Filled from the "user_info" node of a successful response. Handler code 1 reads it to choose
	 * the next screen.
	 */
	ToCUser toCUser = null;
	private PreferenceUtils mPreference = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_third_register;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		mPreference = new PreferenceUtils(this);
		left_btn = (Button) findViewById(R.id.left_btn);
		left_btn.setVisibility(View.VISIBLE);

		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);

		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.register_third_register_lable));

		left_btn_layout.setOnClickListener(this);

		baseloading = findViewById(R.id.baseloading);

		findViewById(R.id.right_btn_layout1).setVisibility(View.GONE);
		findViewById(R.id.procotol_text1).setOnClickListener(this);
		
		editThirdRegisterUName = (EditText) findViewById(R.id.editThirdRegisterUName);
		editThirdRegisterUName.addTextChangedListener(new EditTextWather(R.id.editThirdRegisterUName));
		
		third_nickname_clear = (ImageButton) findViewById(R.id.third_nickname_clear);
		third_nickname_clear.setOnClickListener(this);
		
		editThirdRegisterUName_nick = (EditText) findViewById(R.id.editThirdRegisterUName_nick);
		editThirdRegisterUName_nick.addTextChangedListener(new EditTextWather(R.id.editThirdRegisterUName_nick));
		
		third_nickname__nick_clear = (ImageButton) findViewById(R.id.third_nickname__nick_clear);
		third_nickname__nick_clear.setOnClickListener(this);
		
		
		editThirdRegisterUPassword = (EditText) findViewById(R.id.editThirdRegisterUPassword);
		editThirdRegisterUPassword.addTextChangedListener(new EditTextWather(R.id.editThirdRegisterUPassword));
		
		third_password_clear = (ImageButton) findViewById(R.id.third_password_clear);
		third_password_clear.setOnClickListener(this);
		
		findViewById(R.id.submitThirdRegister).setOnClickListener(this);

		// Null when the extra is missing. The check below then shows an error but leaves the
		// screen open.
		mTabUserThirdpartyInfo = (TabUserThirdpartyInfo) getIntent()
				.getSerializableExtra("mTabUserThirdpartyInfo");

		// The nickname is pre-filled only when the extra exists and both its third-party id and
		// name are non-blank. Tool.getStringButNum is applied to the name first.
		if (!Tool.isObjectDataNull(mTabUserThirdpartyInfo)
				&& !StringUtils.isBlank(mTabUserThirdpartyInfo.getFThirdId())
				&& !StringUtils.isBlank(mTabUserThirdpartyInfo.getFThirdName())) {

			editThirdRegisterUName_nick
					.setText(Tool.getStringButNum(mTabUserThirdpartyInfo
							.getFThirdName()));

		} else {
			// requestThirdRegister later re-checks only that the object is non-null, not these
			// blank fields.
			backString = "数据源为空";
			Tool.SendMessage(handler, 0);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn_layout:
			finish();
			ActivityTool.setAcitiityAnimation(activity, 1);
			break;

			// Each check below stops at the first failure: it shows a toast, focuses the failing
			// field and breaks, so no request is sent. All three values are trimmed, so "  abc12 "
			// counts as 5 characters.
			case R.id.submitThirdRegister:
				
				mUserNickName = editThirdRegisterUName_nick.getText().toString()
						.trim();
				
				mUserName = editThirdRegisterUName.getText().toString().trim();
				
				mPassWord = editThirdRegisterUPassword.getText().toString()
						.trim();
				
				
				if (StringUtils.isBlank(mUserName)) {
					ToastUtils.showToastMust(activity,
							R.string.forgot_username_null_tip);
					editThirdRegisterUName.requestFocus();
					break;
				}
				// A true result from Tool.isStringlegal rejects the input; the same test is
				// applied to the nickname below.
				if (Tool.isStringlegal(mUserName)) {
					ToastUtils.showToastMust(activity,
							R.string.forgot_username_ilegel_tip);
					editThirdRegisterUName.requestFocus();
					break;
				}
				
				// The user name must also pass Tool.isEmail.
				if (!Tool.isEmail(mUserName)) {
					ToastUtils.showToastMust(activity,
							"用户名为邮箱格式.");
					editThirdRegisterUName.requestFocus();
					break;
				}
				
				if (StringUtils.isBlank(mUserNickName)) {
					ToastUtils.showToastMust(activity,
							R.string.login_nickname_notnull_tip);
					editThirdRegisterUName_nick.requestFocus();
					break;
				}
				if (Tool.isStringlegal(mUserNickName)) {
					ToastUtils.showToastMust(activity,
							R.string.forgot_username_ilegel_tip);
					editThirdRegisterUName_nick.requestFocus();
					break;
				}
			
				
				if (StringUtils.isBlank(mPassWord)) {
					ToastUtils.showToastMust(activity,
							R.string.forgot_password_null_tip);
					editThirdRegisterUPassword.requestFocus();
					break;
				}
				// The minimum is 6 characters after trimming; for example "abc12" is rejected.
				if (mPassWord.length() < 6) {
					ToastUtils.showToastMust(activity,
							R.string.forgot_password_too_short);
					editThirdRegisterUPassword.requestFocus();
					break;
				}
				hideSoftInput();
				// The loading view is shown only when a request is actually sent. The handler
				// hides it again for codes 0, 1 and 2.
				if (NetUtil.isNetworkAvalibleService(activity)) {
					baseloading.setVisibility(View.VISIBLE);
					requestThirdRegister(mUserNickName, mUserName, mPassWord);
				} else {
					ToastUtils.showNotificationMust(activity,
							R.string.net_unavailable);
				}
				
				break;
		// The three clear buttons empty their fields. Their afterTextChanged watchers then hide
		// the buttons again.
		case R.id.third_nickname_clear:
			editThirdRegisterUName.setText("");
			break;
		case R.id.third_nickname__nick_clear:
			editThirdRegisterUName_nick.setText("");
			break;
		case R.id.third_password_clear:
			editThirdRegisterUPassword.setText("");
			break;
			
		// Opens the protocol screen with the user-register protocol type, without finishing this
		// screen.
		case R.id.procotol_text1:
			Intent intent= new Intent(activity, ProcotolActivity.class);
			intent.putExtra("ProcotolType", AppConfig.USER_REGISTER_PROCOTOL);
			activity.startActivity(intent);
			ActivityTool.setAcitiityAnimation(activity, 0);
			break;
		}
	}



	/**
	 * Code 0 means failure and shows backString. Code 1 means registered and reads toCUser. Code 2
	 * closes the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 0:
				baseloading.setVisibility(View.GONE);
				ToastUtils.showToast(activity, backString);
				break;
				// 下一步
			case 1:

				baseloading.setVisibility(View.GONE);

				// Reached only after onPostGet has assigned a non-null toCUser, so the null branch
				// only guards later reassignment.
				if (toCUser == null) {
					ToastUtils.showToast(activity, "注册成功  用户信息为空");
				} else {
					
					// 是否需要完善信息
					if (toCUser.isNeed_update()) {
						
						// Users flagged by isNeed_update go to UserSureActivity with the user
						// object, and this screen finishes. Other users are routed through code 2.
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
			// Ends registration by finishing with the back animation (type 1), as the back button
			// does.
			case 2:

				baseloading.setVisibility(View.GONE);

				activity.finish();

				ActivityTool.setAcitiityAnimation(activity, 1);

				break;

			}
		}
	};

	/**
	 * 第三方账号注册
	 * @param nickName
	 * @param name
	 * @param password
	 */
	private void requestThirdRegister(String nickName, String name, String password) {
		// Guards direct calls too, because every request field after the password is read from
		// this object.
		if (Tool.isObjectDataNull(mTabUserThirdpartyInfo)) {
			backString = "数据源为空";
			Tool.SendMessage(handler, 0);
			return;
		}


		// The password is passed through MD5.Md5 before it goes into the request; the plain text
		// is not sent.
		String pass = MD5.Md5(password);
		HttpUtil.postHttpsData(MApi.oauthSignup(name, nickName, pass, mTabUserThirdpartyInfo.getFThirdId(),
				mTabUserThirdpartyInfo.getFThirdName(), mTabUserThirdpartyInfo.getFThirdType(), mTabUserThirdpartyInfo.getFAccessToken(), mTabUserThirdpartyInfo.getFExpiresIn()), new HttpUtil.HttpsListener() {
			@Override
			protected void onPreGet() {
				super.onPreGet();
				
			}

			@Override
			protected void onPostGet(HttpResponse httpResponse) {
				super.onPostGet(httpResponse);

				// A null response is handled as a failure so that the loading view is still
				// cleared.
				if (httpResponse == null) {
					backString = "网络返回空";
					Tool.SendMessage(handler, 0);
				} else {

					// 200 and 201 are both parsed as replies. 408 gets its own timeout text. Any
					// other code is appended to the failure text, so 500 gives "注册失败500".
					switch (httpResponse.getResponseCode()) {

					case 200:
					case 201:
						String body = httpResponse.getResponseBody();
						
						ResponseJsonUtil rj = new ResponseJsonUtil(body,
								"RONGXUENEW_JSON");

						// A ret of 0 in the parsed body means the server accepted the sign-up.
						// Otherwise its msg, after Tool.getStringButNum, becomes the toast text.
						if (rj.getRet() == 0) {

							toCUser = (ToCUser) rj.toJsonNode(
									rj.getRootNode(), "user_info", ToCUser.class);
							if (toCUser == null) {

								backString = "注册成功, 数据接口为空";
								Tool.SendMessage(handler, 0);

							} else {
								
								// Runs only when user_info was parsed. It saves the whole response
								// body and the third-party info under its type before signalling
								// success.
								mPreference.saveUserInfo(body);
								mPreference.saveThirdUserInfoSina(mTabUserThirdpartyInfo, mTabUserThirdpartyInfo.getFThirdType());
								
								Tool.SendMessage(handler, 1);
							}

						} else {
							
							backString = Tool.getStringButNum(rj.getMsg());
							Tool.SendMessage(handler, 0);

						}

						break;
					case 408:
					
						backString = "网络超时,稍后重试";
						Tool.SendMessage(handler, 0);
						
						break;
					default:

						backString = "注册失败"
								+ httpResponse.getResponseCode();
						Tool.SendMessage(handler, 0);
						break;
					}
				}
			}
		});
	}
	
	/**
	 * Keeps each clear button visible only while its field holds non-whitespace text. viewId
	 * selects which field and button pair to update.
	 */
	private class EditTextWather implements TextWatcher{
		
		private int viewId;
		
		
		public EditTextWather(int viewId){
			this.viewId = viewId;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			

		}

		@Override
		public void afterTextChanged(Editable s) {
			

			// The field is re-read and trimmed rather than using s, so a field holding only spaces
			// hides its clear button.
			switch (viewId) {
			case R.id.editThirdRegisterUName:
				String nickname = editThirdRegisterUName.getText()
						.toString().trim();
				third_nickname_clear.setVisibility(StringUtils
						.isBlank(nickname) ? View.GONE : View.VISIBLE);

				break;
			case R.id.editThirdRegisterUName_nick:
				String username = editThirdRegisterUName_nick.getText()
						.toString().trim();
				third_nickname__nick_clear.setVisibility(StringUtils
						.isBlank(username) ? View.GONE : View.VISIBLE);

				break;
			case R.id.editThirdRegisterUPassword:
				String password = editThirdRegisterUPassword.getText()
						.toString().trim();
				third_password_clear.setVisibility(StringUtils
						.isBlank(password) ? View.GONE : View.VISIBLE);

				break;
			}
		}
		
	}
	
	
	

}
