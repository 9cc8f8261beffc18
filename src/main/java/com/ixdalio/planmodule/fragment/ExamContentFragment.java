/*
 * Shows one exam question from a JSON object with its score, lets the user flag it and type an
 * answer, and writes the result into the answer-card list held by the host ExamActivity. The JSON
 * is kept both in fields and in arguments, so a recreated fragment can parse it again in onCreate.
 * The question's "order" value, counting from 1, indexes that shared list. Flagging or submitting
 * replaces that entry and sends the card through putExamAnswerByNet. Submitting also moves the
 * pager to the next page, and on the last question opens AnswerCardActivity.
 */
package com.ixdalio.planmodule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.activity.AnswerCardActivity;
import com.ixdalio.planmodule.activity.ExamActivity;
import com.ixdalio.planmodule.entity.AnswerCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试内容
 * 
 */
public class ExamContentFragment extends Fragment {
	private Context context;
	private String TAG = "ExamContentFragment";
	private ExamActivity examActivity;
	private JSONObject jsonObject; // 试题问题对象
	private JSONObject jsonObject_score; // 试题分数
	/**
	 * Prefilled from the saved answer card and replaced by the edit text's content on submit.
	 */
	private String FUserAnswer = "";
	private String paperId;
	private boolean hasSubjectiveQuestions = false;
	private AnswerCard answerCard;
	private List<AnswerCard> answerCards;

	/**
	 * Keeps the objects as fields for immediate use and as strings in the arguments for
	 * recreation.
	 */
	public static Fragment newInstance(JSONObject jsonObject, JSONObject jObject_score) {
		ExamContentFragment examContentFragment = new ExamContentFragment();
		examContentFragment.jsonObject = jsonObject;
		examContentFragment.jsonObject_score = jObject_score;
		Bundle args = new Bundle();
		args.putString("jsonObject", jsonObject.toString());
		args.putString("jsonObject_score", jObject_score.toString());
		examContentFragment.setArguments(args);
		return examContentFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// A fragment rebuilt by the system has null fields, so the JSON is parsed back from the
		// arguments.
		if (jsonObject == null && args != null) {
			try {
				jsonObject = new JSONObject(args.getString("jsonObject"));
				jsonObject_score = new JSONObject(args.getString("jsonObject_score"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		context = getActivity();
		if (context != null) {
			// The host must be an ExamActivity; the paper id, answer-card list and pager all come
			// from it.
			examActivity = (ExamActivity) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		try {
			final int FSortCode = jsonObject.getInt("order");
			final String FQuestionInfo = jsonObject.getString("question");
			final String FQuestionScore = jsonObject_score.getString("score");
			final String FUserpapersId=jsonObject.getString("id");
			int FQuestionMark = 0;
			paperId = examActivity.getPaperId();
			hasSubjectiveQuestions = examActivity.isHasSubjectiveQuestions();
			answerCards = examActivity.getAnswerCardList();
			if (answerCards != null && answerCards.size() > 0) {
				// The 1-based order selects the saved card, e.g. order 3 reads answerCards.get(2)
				// for the stored answer and tag.
				answerCard = answerCards.get(FSortCode - 1);
				FUserAnswer = answerCard.getAnswer();
				FQuestionMark = answerCard.getTAG();
			}

			view = inflater.inflate(R.layout.exam_content_fragment, null);
			TextView content_subject_score_tv = (TextView) view.findViewById(R.id.content_subject_score_tv);
			content_subject_score_tv.setText(String.format("%1$s分", FQuestionScore));
			TextView content_subject_tv = (TextView) view.findViewById(R.id.content_subject_tv);
			content_subject_tv.setText(FQuestionInfo);



			final CheckBox content_questmark_cb = (CheckBox) view.findViewById(R.id.content_questmark_cb);
			// A tag of 2 means flagged and 1 means unflagged, matching what the listeners below
			// write.
			if (FQuestionMark == 2) {
				content_questmark_cb.setChecked(true);
			}
			content_questmark_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// With no saved card, a new one is created holding only the tag.
					if (answerCard == null) {
						answerCard = new AnswerCard();
					}
					if (isChecked) {
						answerCard.setTAG(2);
					} else {
						answerCard.setTAG(1);
					}
					// The size check stops an order past the list's end from writing to the list;
					// the card is still sent.
					if (answerCards != null && answerCards.size() >= FSortCode) {
						answerCards.set(FSortCode - 1, answerCard);
					}
					 examActivity.putExamAnswerByNet(answerCard, FUserpapersId);


				}
			});
			final EditText content_answer_et = (EditText) view.findViewById(R.id.content_answer_et);
			content_answer_et.setText(FUserAnswer);
			Button content_commit_button = (Button) view.findViewById(R.id.content_commit_button);
			content_commit_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FUserAnswer = content_answer_et.getText().toString();
					// Each submit builds a new card, so only the answer, order and tag are carried
					// into the list and the request.
					answerCard = new AnswerCard();
					answerCard.setAnswer(FUserAnswer);
					answerCard.setFSortCode(FSortCode);
					if (content_questmark_cb.isChecked()) {
						answerCard.setTAG(2);
					} else {
						answerCard.setTAG(1);
					}
					if (answerCards != null && answerCards.size() >= FSortCode) {
						answerCards.set(FSortCode - 1, answerCard);
					}
					// An order equal to the list size marks the last question: with 20 cards,
					// order 20 opens AnswerCardActivity with the list, paper id and subjective
					// flag under request code 10010.
					if (answerCards != null && FSortCode == answerCards.size()) {
						Toast.makeText(context, "已经是最后一题.", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context, AnswerCardActivity.class);
						intent.putParcelableArrayListExtra("answerCardList", (ArrayList<AnswerCard>) answerCards);
						intent.putExtra("FRecordld", paperId);
						intent.putExtra("hasSubjectiveQuestions", hasSubjectiveQuestions);
						getActivity().startActivityForResult(intent, 10010);
					}
					// After 200 ms the pager moves to index order; with pages counted from 0 this
					// is the next question, e.g. order 3 goes to index 3.
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							ViewPager viewPager = ((ExamActivity) context).getViewPager();
							viewPager.setCurrentItem(FSortCode, true);
						}
					}.sendEmptyMessageDelayed(0, 200);
					 // The answer is sent after navigation is scheduled, including on the last
					 // question.
					 examActivity.putExamAnswerByNet(answerCard, FUserpapersId);
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return view;
	}
}
