/*
 * Shows an exam answer card built from intent extras: a record id, a subjective-questions flag and
 * a list of AnswerCard entries. The TAG value of each entry is counted into the unanswered,
 * answered and marked labels, and the entries fill a grid through AnswerCardAdapter. Submitting
 * opens a confirmation dialog whose text depends on the unanswered count. Confirming it opens
 * ExamResultActivity, returns a result and finishes. A static field exposes the live instance.
 */
package com.ixdalio.planmodule.activity;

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

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.adapter.AnswerCardAdapter;
import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.planmodule.entity.AnswerCard;

import java.util.List;

/**
 * 答题卡码
 * 
 *
 */
public class AnswerCardActivity extends NotyuActivity implements
		View.OnClickListener {
	/**
	 * Points at the most recently created instance; onDestroy clears it only while it still refers
	 * to that instance.
	 */
	public static AnswerCardActivity answerCardInstance;
	private String TAG = "AnswerCardActivity";
	private Context context;
	private Button backButton = null;// 回退
	private TextView left_btn_tv;
	private Button answer_card_commit_button; // 交卷
	private LinearLayout left_btn_layout;
	private GridView answerCardGridView;
	private TextView answer_card_unanswer_tv, answer_card_answered_tv,
			answer_card_mark_tv;
	/**
	 * Tallies filled from the card list in onCreate; unanswerCount later picks the submit dialog's
	 * message.
	 */
	private int unanswerCount = 0, answeredCount = 0, markCount = 0;
	private String FRecordld;
	private boolean hasSubjectiveQuestions;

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
		// Defaults to false when the caller gives no flag; it is only forwarded to the result
		// screen.
		hasSubjectiveQuestions = intent.getBooleanExtra("hasSubjectiveQuestions", false);
		// Labels are first filled with zero so they show counts even when no card list arrives.
		answer_card_unanswer_tv.setText(String.format(
				getString(R.string.answer_card_unanswer_lable),
				unanswerCount));
		answer_card_answered_tv.setText(String.format(
				getString(R.string.answer_card_answered_lable),
				answeredCount));
		answer_card_mark_tv.setText(String.format(
				getString(R.string.answer_card_mark_lable),
				markCount));
		List<AnswerCard> answerCards = intent
				.getParcelableArrayListExtra("answerCardList");
		// Without a list the counts stay zero and the grid gets no adapter.
		if (answerCards != null) {
			for (AnswerCard answerCard : answerCards) {
				// TAG 0 is unanswered, 1 answered, 2 marked, and any other value is ignored; for
				// example tags 0, 1, 2 with answer "B" and 2 with an empty answer give 1
				// unanswered, 2 answered and 2 marked.
				switch (answerCard.getTAG()) {
				case 0:
					unanswerCount++;
					answer_card_unanswer_tv.setText(String.format(
							getString(R.string.answer_card_unanswer_lable),
							unanswerCount));
					break;
				case 1:
					answeredCount++;
					answer_card_answered_tv.setText(String.format(
							getString(R.string.answer_card_answered_lable),
							answeredCount));
					break;
				case 2:
					markCount++;
					// A marked card also counts as answered only when its answer is non-null and
					// non-empty; a marked card without an answer raises markCount alone and is not
					// counted as unanswered.
					if (answerCard.getAnswer() != null
							&& !answerCard.getAnswer().equals("")) {
						answeredCount++;
						answer_card_answered_tv.setText(String.format(
								getString(R.string.answer_card_answered_lable),answeredCount));
					}
					answer_card_mark_tv.setText(String.format(
							getString(R.string.answer_card_mark_lable),markCount));
					break;
				default:
					break;
				}
			}
			AnswerCardAdapter adapter = new AnswerCardAdapter(this, answerCards);
			answerCardGridView.setAdapter(adapter);
		}
	}

	private void initView() {
		answerCardGridView = (GridView) findViewById(R.id.answer_card_gv);
		answer_card_commit_button = (Button) findViewById(R.id.answer_card_commit_button);
		backButton = (Button) findViewById(R.id.left_btn);
		// The title bar's left button is made visible, while clicks are caught on its enclosing
		// layout.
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
		if (v == answer_card_commit_button) {
			showConfirmDialog();
		} else if (v == left_btn_layout) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Keeps the destruction of an older instance from clearing a newer instance's reference.
		if (answerCardInstance == this) {
			answerCardInstance = null;
		}
		super.onDestroy();
	}

	/**
	 * Created on first use and reused for later submit attempts; each call gives it a freshly
	 * inflated view and new listeners.
	 */
	private AlertDialog dialog;

	private void showConfirmDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_commit, null);
		Button dialog_examcommitcancel_im = (Button) view
				.findViewById(R.id.dialog_cancel_im);
		Button dialog_examcommit_im = (Button) view
				.findViewById(R.id.dialog_commit_button);
		TextView dialog_commit_message = (TextView) view
				.findViewById(R.id.dialog_commit_message);
		int resId = R.string.answer_card_activity_commit_message1;
		// Any unanswered card switches to the second message; otherwise the first is used.
		if (unanswerCount > 0) {
			// 表示有题目未做
			resId = R.string.answer_card_activity_commit_message2;
		}
		dialog_commit_message.setText(getString(resId));
		if (dialog == null)
			dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		// The content view is set after show so that the AlertDialog's own layout, installed when
		// it is shown, does not replace the custom one.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		dialog.setContentView(view);
		dialog_examcommitcancel_im
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}

				});
		dialog_examcommit_im
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						// The result screen receives the same record id and flag that this screen
						// was started with.
						Intent intent = new Intent(context,ExamResultActivity.class);
						intent.putExtra("FRecordld",
								FRecordld);
						intent.putExtra(
								"hasSubjectiveQuestions",
								hasSubjectiveQuestions);
						context.startActivity(intent);
						Intent intent11 = new Intent();
						// Result code 10011 with an empty intent is returned to the starting
						// activity before this one finishes.
						setResult(10011, intent11);
						((Activity) context).finish();
						dialog.dismiss();
					}

				});
		dialog.setCanceledOnTouchOutside(false);
	}
}
