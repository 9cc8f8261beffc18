/*
 * Collects the old password, the new password and its confirmation, checks them locally and sends
 * a change request for the stored user, with both passwords hashed by MD5Util. Validation stops at
 * the first failing check with a toast. Only when every check passes and a user is stored does
 * changePasswordByNet post the request. Its listener opens a progress dialog before sending and
 * toggles it again once a response arrives, and a JSON status of 0 closes the screen.
 */
package com.ixdalio.notyu.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.entity.ToBUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.notyu.utils.MD5Util;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.notyu.utils.Utils;
import com.ixdalio.qx.R;

import org.json.JSONObject;

public class ChangePasswordActivity extends NotyuActivity implements
		View.OnClickListener {

	private EditText oldpassword_edit;
	private EditText newpassword_edit;
	private EditText setpassword_surepassword_edit;
	private Context context;
	private Button setpassword_save_btn;
	private Button back_button;
	private LinearLayout left_btn_layout ;
	private TextView left_btn_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		
		context = this;
		initView();
		initListener();
	}

	private void initView() {
		back_button = (Button) findViewById(R.id.left_btn);
		back_button.setVisibility(View.VISIBLE);
		left_btn_layout = (LinearLayout)findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView)findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.setting_password_lable));
		
		setpassword_save_btn = (Button) findViewById(R.id.setpassword_save_btn);
		oldpassword_edit = (EditText) findViewById(R.id.oldpassword_edit);
		newpassword_edit = (EditText) findViewById(R.id.newpassword_edit);
		setpassword_surepassword_edit = (EditText) findViewById(R.id.setpassword_surepassword_edit);
	}

	private void initListener() {
		left_btn_layout.setOnClickListener(this);
		setpassword_save_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == left_btn_layout) {
			ChangePasswordActivity.this.finish();
		} else if (v == setpassword_save_btn) {
			String oldPwd = oldpassword_edit.getEditableText().toString();
			String newPwd = newpassword_edit.getEditableText().toString();
			String sureNewPwd = setpassword_surepassword_edit
					.getEditableText().toString();
			
			// Checks run in order: empty old password, empty new password, new password shorter
			// than six characters, then confirmation mismatch. For example, old "abc" with new
			// "12345" fails on length and moves focus to the new field; the old password has no
			// length check.
			if(oldPwd == null || "".equals(oldPwd)){
				Toast.makeText(context, getString(R.string.old_pwd_null_tips),
						Toast.LENGTH_SHORT).show();
				return;
			}else if(newPwd == null || "".equals(newPwd)){
				Toast.makeText(context, getString(R.string.new_pwd_null_tips),
						Toast.LENGTH_SHORT).show();
				newpassword_edit.requestFocus();
				return;
			}else if(newPwd.length()<6){
				Toast.makeText(context, getString(R.string.forgot_password_too_short),
						Toast.LENGTH_SHORT).show();
				newpassword_edit.requestFocus();
				return;
			}else if(!newPwd.equals(sureNewPwd)){
				Toast.makeText(context, getString(R.string.sure_pwd_null_tips),
						Toast.LENGTH_SHORT).show();
				return;
			}else{
				ToBUser toBUser = UserManager.getToBUser(this);
				// Without a stored user no request is sent and only a toast appears.
				if(toBUser == null){
					ToastUtils.showToastMust(context,"用户信息为空.");
				}else{
					// 调用网络请求
					changePasswordByNet(toBUser.getLogin_name(), oldPwd, newPwd);
					return;
				}
			}
			
		}
	}

	public void changePasswordByNet(String userName, String oldPassword,
			String newPassword) {
		
		// Both passwords are hashed before MApi builds the request, so the plain text never
		// reaches the request builder.
		HttpUtil.postHttpsData(
				MApi.changePassword(userName,
						MD5Util.getMD5(oldPassword),
						MD5Util.getMD5(newPassword)),
				new HttpUtil.HttpsListener() {
					@Override
					protected void onPreGet() {
						super.onPreGet();
						// 显示进度dialog
						Utils.toggleProgressDialog(context);
					}

					@Override
					protected void onPostGet(HttpResponse httpsResponse) {
						super.onPostGet(httpsResponse);
						
						if(null == httpsResponse){
							Utils.toggleProgressDialog(context);
							Toast.makeText(context, "网络返回空", Toast.LENGTH_SHORT).show();
						}else{
							
							// Only 200 and 201 parse the body and 408 shows a timeout toast; any
							// other code shows nothing, but the dialog is still closed below.
							switch (httpsResponse.getResponseCode()) {
							case 200:
							case 201:
									String body = httpsResponse.getResponseBody();
									try {
										JSONObject jsonObject = new JSONObject(body);
										// A missing or non-numeric status throws into the catch
										// and shows the unknown-result toast, while a missing
										// message becomes an empty string.
										int status = jsonObject.getInt("status");
										String msg = jsonObject.optString("message");
										
										// A status of 0 means success; any other value shows the
										// server's message and keeps the screen open.
										if(0 == status){
											// 修改密码成功
											Toast.makeText(getApplicationContext(), getString(R.string.save_pwd_success), Toast.LENGTH_SHORT).show();
											ChangePasswordActivity.this.finish();
										}else{
											Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
										}
										
									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(context, "返回数据异常,修改结果未知", Toast.LENGTH_SHORT).show();
									}
								break;
							case 408:
								Toast.makeText(context, "网络超时,稍后重试", Toast.LENGTH_SHORT).show();
								break;
							}
							
							// This runs for every non-null response, including after finish on
							// success, so the dialog opened in onPreGet is closed once.
							Utils.toggleProgressDialog(context);
						}
					}
				});
		
	}
}
