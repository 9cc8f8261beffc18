/*
 * Submits a finished exam paper to the server as soon as the screen is created, then shows the
 * pass or fail result it returns. onCreate sets up the views and click listeners, reads the record
 * id and the subjective-question flag from the launching Intent, and calls submitPaperByNet. The
 * HTTP callback turns the progress dialog on in onPreGet and toggles it once more on each
 * onPostGet path. On a status 0 reply the screen shows either a note that grading is pending (when
 * there are subjective questions) or the parsed pass message, retest count, and score or sentence.
 * The back area and the exit button both just finish the activity.
 */
package com.ixdalio.planmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.Utils;
import com.ixdalio.planmodule.utils.https.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamResultActivity extends NotyuActivity implements View.OnClickListener {
	private String TAG = "ExamResultActivity";
	private Context context;

	// 试卷id
	private String paperld;
	private Button backButton = null;
	private LinearLayout left_btn_layout;
	private TextView left_btn_tv;

	private Button examresult_exit_btn;

	private TextView examresult_message_tv;
	private TextView examresult_info_tv;
	private TextView exam_result_score_tv;
	//是否有主观题
	private boolean hasSubjectiveQuestions;
	private RelativeLayout exam_loading_rellay;
	private LinearLayout examresult_grade_linlay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_result_activity);
		context=this;
		
		// ***对自己的初始化
		initView();
		initListener();

		Intent intent=getIntent();

		// The record id arrives under the key "FRecordld" and goes straight to the submit call; a
		// missing extra gives null here.
		paperld = intent.getStringExtra("FRecordld");
		// Defaults to false, so a caller that leaves out the flag gets the parsed score view
		// rather than the grading-pending note.
		hasSubjectiveQuestions = intent.getBooleanExtra("hasSubjectiveQuestions", false);
		submitPaperByNet(paperld);
	}

	private void initView() {
		examresult_grade_linlay=(LinearLayout) findViewById(R.id.examresult_grade_linlay);
		exam_loading_rellay=(RelativeLayout) findViewById(R.id.exam_loading_rellay);
		backButton = (Button) findViewById(R.id.left_btn);
		backButton.setVisibility(View.VISIBLE);
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);

		left_btn_tv.setText(getString(R.string.exam_result_title));
		examresult_exit_btn = (Button) findViewById(R.id.examresult_exit_btn);

		examresult_message_tv = (TextView) findViewById(R.id.examresult_message_tv);
		examresult_info_tv = (TextView) findViewById(R.id.examresult_info_tv);
		exam_result_score_tv=(TextView) findViewById(R.id.exam_result_score_tv);

	}

	private void initListener() {
		left_btn_layout.setOnClickListener(this);
		examresult_exit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back area and the exit button behave the same, and no other view is registered with
		// this listener.
		if (v == left_btn_layout) {
			finish();
		} else if (examresult_exit_btn == v) {
			finish();
		}
	}
	
	
	/**
	 * 从网络上提交试卷结果
	 */
	public void submitPaperByNet(String paperId) {
		// loginName comes from the base activity; when it is blank nothing is sent and onPreGet
		// never runs, so the dialog is never shown.
		if (StringUtils.isBlank(loginName)) {
			ToastUtils.showToast(context, "用户信息为空.");
			return;
		}
		String request_url = MApi.submitPaper(loginName, paperId);
		HttpUtil.postHttpsData(request_url, new HttpUtil.HttpsListener() {
			@Override
			protected void onPreGet() {
				super.onPreGet();
				// Turns the progress dialog on; each branch of onPostGet toggles it exactly once
				// more, so the two calls stay paired.
				Utils.toggleProgressDialog(context);
			}

			@Override
			protected void onPostGet(HttpResponse httpResponse) {
				super.onPostGet(httpResponse);
				// A null response toggles the dialog here itself, because the shared toggle below
				// is reached only in the else branch.
				if(httpResponse==null){
					Toast.makeText(context, context.getString(R.string.connet_fail_tips), Toast.LENGTH_SHORT).show();
					Utils.toggleProgressDialog(context);
				}else{
					// Only 408, 200 and 201 are handled; any other code shows nothing and goes
					// straight to the dialog toggle.
					switch (httpResponse.getResponseCode()) {
					case 408:// 连接超时
						Toast.makeText(context, getString(R.string.request_timeout), Toast.LENGTH_SHORT).show();
						break;
					case 200:
					case 201:
						String jsonStr=httpResponse.getResponseBody();
						try {
							JSONObject jsonObject=new JSONObject(jsonStr);
							// getInt throws JSONException when status is missing, which lands in
							// the catch below and shows the connection-failure toast.
							int status=jsonObject.getInt("status");
							String msg=jsonObject.optString("message");
							if (status == 0) {
								examresult_grade_linlay.setVisibility(View.VISIBLE);
								// With subjective questions the score is not final, so only the
								// grading-in-progress note is shown and result is never read.
								if(hasSubjectiveQuestions){
									//有主观题显示
                                    examresult_message_tv.setVisibility(View.INVISIBLE);
                                    exam_result_score_tv.setVisibility(View.GONE);
                                    examresult_info_tv.setVisibility(View.VISIBLE);
                                    examresult_info_tv.setTextSize(15);
                                    examresult_info_tv.setText(getString(R.string.exam_result_scoreing_lable));
								}else{
									Object result = jsonObject.get("result");
									// result is parsed again from its string form, so it must be a
									// JSON object.
									JSONObject jsonObject_result=new JSONObject(result.toString());
									exam_loading_rellay.setVisibility(View.GONE);
									examresult_message_tv.setVisibility(View.VISIBLE);
									examresult_exit_btn.setVisibility(View.VISIBLE);
									
									// Every key read with get* here is required; if one is
									// missing, the JSONException skips the rest of the display
									// after the loading layout has already been hidden.
									int examScores = jsonObject_result.getInt("score");
									//及格分数
									int passScores = jsonObject_result.getInt("pass_score");
									String sentence = jsonObject_result.getString("sentence");
									int actual_retest = jsonObject_result.getInt("actual_retest");
									int retest_remains = jsonObject_result.getInt("retest_remains");
									//考试结果显示方式   0为分数显示  1为信息显示
									int show_type=jsonObject_result.getInt("show_type");

									//分数大于等于及格分数
									if (examScores >=passScores){
										examresult_message_tv.setText(getString(R.string.exam_result_pass_lable));
									}
									else if( retest_remains == -1){
										// A retest_remains of -1 is its own case and shows the
										// plain fail label with no count.
										examresult_message_tv.setText(getString(R.string.exam_result_unpass_lable));
									}else{
										//剩余考试次数
										if (sentence!=null){
											// Remaining attempts are reduced by the retests
											// already taken plus this one: retest_remains 3 and
											// actual_retest 1 give 3 - 1 - 1 = 1, shown with the
											// count label, while 0 or less shows the
											// no-more-attempts label.
											retest_remains = retest_remains -actual_retest -1;
										}

										if(retest_remains <=0){
											examresult_message_tv.setText(getString(R.string.exam_result_unpass1_lable));
										}else{
											examresult_message_tv.setText(String.format(getString(R.string.exam_result_unpass2_lable), retest_remains));
										}
									}
									
									// show_type 0 shows the numeric score and 1 shows sentence;
									// any other value leaves both views as they were.
									if (show_type==0) {//0为分数, 1为信息显示
										examresult_info_tv.setVisibility(View.GONE);
										exam_result_score_tv.setVisibility(View.VISIBLE);
										exam_result_score_tv.setText(String.valueOf(examScores));
									} else if (show_type==1) {
										exam_result_score_tv.setVisibility(View.GONE);
										examresult_info_tv.setVisibility(View.VISIBLE);
										examresult_info_tv.setText(sentence);
										
									}
								}
								
							} else {
								// A non-zero status shows the server's message, which optString
								// turns into an empty string when it is absent.
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, context.getString(R.string.connet_fail_tips), Toast.LENGTH_SHORT).show();
						}
						break;
					}
					// Closes the dialog opened in onPreGet for every handled and unhandled
					// response code, and also after a parse failure.
					Utils.toggleProgressDialog(context);
				}
			}
		});
	}
	
	

}
