/*
 * Shows an exam answer card. It reads a record id, a subjective-question flag and a parcelable
 * list of AnswerCard entries from the launching Intent. It counts the entries as unanswered,
 * answered and marked, shows the counts in three labels, and passes the list to AnswerCardAdapter
 * to fill the grid. Tapping a grid cell, which the adapter handles, finishes this screen with
 * result 10010. The commit button opens a confirmation dialog; confirming starts
 * ExamResultActivity, then finishes this screen with result 10011.
 */
package com.ixdalio.notyu.train.exam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.notyu.base.NotyuActivity;
import com.ixdalio.notyu.entity.AnswerCard;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.qx.R;

import java.util.List;

public class AnswerCardActivity extends NotyuActivity implements View.OnClickListener{
	private String TAG = "AnswerCardActivity";
	
	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to this instance, so
	 * destroying an older instance after a newer one was created leaves the newer reference in
	 * place.
	 */
	public static AnswerCardActivity answerCardInstance;
	
	private Context context;
	private GridView answerCardGridView;
	private Button answer_card_commit_button;
	private Button backButton = null;
	
	private int unanswerCount = 0;// 未做
	private int answeredCount = 0;// 已做
	private int markCount = 0;// 标记
	
	private LinearLayout left_btn_layout;// 返回按钮
	private TextView left_btn_tv;// 返回题信息
	
	private TextView answer_card_answered_tv;// 已做
	private TextView answer_card_unanswer_tv;// 未做
	private TextView answer_card_mark_tv;// 标记
	
	private AlertDialog dialog;// 对话框
	
	/**
	 * Read from the "FRecordld" extra and only passed on unchanged to ExamResultActivity when the
	 * exam is committed.
	 */
	private String FRecordld;
	
	private boolean hasSubjectiveQuestions;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_answer_card_activity);
		
		context = this;
		
		answerCardInstance = this;

		initView();
		initListener();

		Intent intent = getIntent();
		FRecordld = intent.getStringExtra("FRecordld");
		hasSubjectiveQuestions = intent.getBooleanExtra("hasSubjectiveQuestions", false);
		
		// The labels are first filled with the zero counts, so they still show a value when the
		// list extra is missing.
		answer_card_unanswer_tv.setText(String.format(
				getString(R.string.answer_card_unanswer_lable), unanswerCount));
		answer_card_answered_tv.setText(String.format(
				getString(R.string.answer_card_answered_lable), answeredCount));
		answer_card_mark_tv.setText(String.format(
				getString(R.string.answer_card_mark_lable), markCount));

		List<AnswerCard> answerCards = intent.getParcelableArrayListExtra("answerCardList");
		
		if (answerCards != null) {
			for (AnswerCard answerCard : answerCards) {
				// Each card adds to the count for its tag only, and tags other than 0, 1 and 2 are
				// counted nowhere. A marked card (tag 2) also counts as answered when its answer
				// is non-empty. For example, tags 0, 1, 2 with answer "A", and 2 with an empty
				// answer give unanswered 1, answered 2 and marked 2.
				switch (answerCard.getTAG()) {
//				0:未作为答
//				1:已作答
//				2:标记
				case 0:
					unanswerCount = unanswerCount + 1;
					answer_card_unanswer_tv.setText(String.format(
							getString(R.string.answer_card_unanswer_lable), unanswerCount));
					break;
				case 1:
					answeredCount = answeredCount + 1;
					answer_card_answered_tv.setText(String.format(
							getString(R.string.answer_card_answered_lable), answeredCount));
					break;
				case 2:
					markCount = markCount + 1;
					if (answerCard.getAnswer()!=null && !answerCard.getAnswer().equals("")) {
						answeredCount = answeredCount + 1;
						answer_card_answered_tv.setText(String.format(
								getString(R.string.answer_card_answered_lable), answeredCount));
					}
					answer_card_mark_tv.setText(String.format(
							getString(R.string.answer_card_mark_lable), markCount));
					break;
				}
			}

			// The adapter is attached only when the list extra is present; otherwise the grid
			// stays empty.
			AnswerCardAdapter adapter = new AnswerCardAdapter(this, answerCards);
			answerCardGridView.setAdapter(adapter);
		}
	}
	
	private void initView() {
		answerCardGridView = (GridView) findViewById(R.id.answer_card_gv);
		answer_card_commit_button = (Button) findViewById(R.id.answer_card_commit_button);
		
		backButton = (Button) findViewById(R.id.left_btn);
		backButton.setVisibility(View.VISIBLE);
		
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.answer_card_activity_title_lable));
		
		answer_card_answered_tv = (TextView) findViewById(R.id.answer_card_answered_tv);
		answer_card_unanswer_tv = (TextView) findViewById(R.id.answer_card_unanswer_tv);
		answer_card_mark_tv = (TextView) findViewById(R.id.answer_card_mark_tv);
	}

	private void initListener() {
		answer_card_commit_button.setOnClickListener(this);
		left_btn_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == answer_card_commit_button){
			this.showConfirmDialog();
		}else if(v == left_btn_layout){
			finish();
		}
	}
	
	/**
	 * 显示弹出对话框
	 */
	private void showConfirmDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_commit, null); // 获取布局

		Button dialog_examcommitcancel_im = (Button) view.findViewById(R.id.dialog_cancel_im);
		Button dialog_examcommit_im = (Button) view.findViewById(R.id.dialog_commit_button);

		TextView dialog_commit_message = (TextView) view.findViewById(R.id.dialog_commit_message);
		int resId = R.string.answer_card_activity_commit_message1;
		// Only tag-0 cards raise unanswerCount, so marked cards with an empty answer do not switch
		// the dialog to the second message.
		if(unanswerCount>0){
			resId = R.string.answer_card_activity_commit_message2;
		}
		dialog_commit_message.setText(getString(resId));

		// 创建dialog
		if (null == dialog) {
			// The dialog is built once and reused across commit taps, but each call inflates a
			// fresh layout and attaches new listeners to its buttons.
			dialog = new AlertDialog.Builder(context).create(); // 先得到构造器
		}
		dialog.setCancelable(false);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// Called after show() so the inflated layout replaces the default alert content that
		// AlertDialog installs when shown.
		dialog.setContentView(view);

		dialog_examcommitcancel_im.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog_examcommit_im.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The result screen gets the same record id and flag this screen received.
				Intent intent = new Intent(context, ExamResultActivity.class);
				intent.putExtra("FRecordld", FRecordld);
				intent.putExtra("hasSubjectiveQuestions", hasSubjectiveQuestions);
				context.startActivity(intent);
				ActivityTool.setAcitiityAnimation((Activity)context, 0);
				// 结束考试页面
				Intent resultIntent = new Intent();
				// setResult has to come before finish, or code 10011 would not reach the activity
				// that launched this one for a result.
				setResult(10011, resultIntent);
				((Activity) context).finish();
				
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false); // 点dialog之外的地方dialog不消失
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps a newer instance's reference from being cleared by an older
		// instance's teardown.
		if (answerCardInstance == this) {
			answerCardInstance = null;
		}
		super.onDestroy();
	}

}
