/*
 * Shows one free-text exam question as a pager page and records the user's answer and review flag
 * in the host ExamActivity's shared answer card list. The question JSON and score JSON come in
 * through newInstance, are kept as strings in the arguments, and are rebuilt in onCreate when the
 * fields are null. onCreateView reads the question's order, text, id and score, restores any
 * stored answer and flag from the card at index order-1, and wires the flag checkbox and the
 * commit button. Both handlers put their card at that index and pass it to putExamAnswerByNet.
 * Commit also advances the pager and, on the last question, opens AnswerCardActivity.
 */
package com.ixdalio.notyu.train.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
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

import com.ixdalio.notyu.entity.AnswerCard;
import com.ixdalio.qx.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解答题视图
 */
public class ExamContentFragment extends Fragment {
	private String TAG = "ExamContentFragment";
	private Context context;
	private boolean hasSubjectiveQuestions;
	private List<AnswerCard> answerCards;
	private AnswerCard answerCard;
	private String paperId;
	private JSONObject jsonObject,jsonObject_score;
	private ExamActivity examActivity;
	private String FUserAnswer = "";

	/**
	 * The JSON is held in fields for immediate use and kept as strings in the arguments bundle so
	 * a recreated instance can rebuild it; a null object just leaves its key out.
	 */
	public static Fragment newInstance(JSONObject jsonObject, JSONObject jObject_score) {
		ExamContentFragment fragment = new ExamContentFragment();
		fragment.jsonObject = jsonObject;
		fragment.jsonObject_score = jObject_score;
		Bundle args = new Bundle();
		if (jsonObject != null) {
			args.putString("jsonObject", jsonObject.toString());
		}
		if (jObject_score != null) {
			args.putString("jsonObject_score", jObject_score.toString());
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fields are filled from the arguments only when null, as after the system recreates the
		// fragment without newInstance; a parse failure is printed and leaves the field null.
		Bundle args = getArguments();
		if (args != null) {
			try {
				if (jsonObject == null && args.getString("jsonObject") != null) {
					jsonObject = new JSONObject(args.getString("jsonObject"));
				}
				if (jsonObject_score == null && args.getString("jsonObject_score") != null) {
					jsonObject_score = new JSONObject(args.getString("jsonObject_score"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The host is cast to ExamActivity, and onCreateView calls examActivity without a null
		// check, so this page must be hosted by that activity.
		context = getActivity();
		if(context!=null){
			examActivity = (ExamActivity)context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = null;
		try {
			
			// order is 1-based: question 1 maps to index 0 of the answer card list, which every
			// later get and set assumes.
			final int FSortCode = jsonObject.getInt("order");
			final String FQuestionInfo = jsonObject.getString("question");
			
			final String FQuestionScore = jsonObject_score.getString("score");
			final String FUserpapersId = jsonObject.getString("id");
			int FQuestionMark = 0;
			
			paperId = examActivity.getPaperId();
			hasSubjectiveQuestions = examActivity.isHasSubjectiveQuestions();
			answerCards = examActivity.getAnswerCardList();
			// With a missing or empty card list the answer stays "" and the flag 0, so the
			// checkbox starts unchecked; otherwise order 3 reads the card at index 2.
			if(answerCards!=null && answerCards.size()>0){
				answerCard = answerCards.get(FSortCode-1);
				FUserAnswer = answerCard.getAnswer();
				FQuestionMark = answerCard.getTAG();
			}
			
			view = inflater.inflate(R.layout.exam_content_fragment, null);
			TextView content_subject_score_tv = (TextView)view.findViewById(R.id.content_subject_score_tv);
			// The score string is followed by the unit 分, so "5" shows as "5分".
			content_subject_score_tv.setText(String.format("%1$s分", FQuestionScore));
			TextView content_subject_tv = (TextView)view.findViewById(R.id.content_subject_tv);
			content_subject_tv.setText(FQuestionInfo);
			
			final CheckBox content_questmark_cb = (CheckBox)view.findViewById(R.id.content_questmark_cb);
			// TAG 2 means the user flagged the question; 1 is written when the flag is cleared.
			if(FQuestionMark==2){
				content_questmark_cb.setChecked(true);
			}
			// Toggling reuses the loaded card, or makes a blank one, so an answer already in it is
			// kept and sent again with the new TAG.
			content_questmark_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(answerCard==null){
						answerCard = new AnswerCard();
					}
					if(isChecked){
						
						answerCard.setTAG(2);
						if (answerCards != null) answerCards.set(FSortCode-1, answerCard);
					}else{
						answerCard.setTAG(1);
						if (answerCards != null) answerCards.set(FSortCode-1, answerCard);
					}
					examActivity.putExamAnswerByNet(answerCard, FUserpapersId);
				}
			});
			final EditText content_answer_et = (EditText)view.findViewById(R.id.content_answer_et);
			content_answer_et.setText(FUserAnswer);
			Button content_commit_button = (Button)view.findViewById(R.id.content_commit_button);
			content_commit_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Commit builds a fresh card from the text box, order and current flag,
					// replacing whatever card was at index order-1.
					FUserAnswer = content_answer_et.getText().toString();
					
					answerCard = new AnswerCard();
					answerCard.setAnswer(FUserAnswer);
					answerCard.setFSortCode(FSortCode);
					if(content_questmark_cb.isChecked()){
						answerCard.setTAG(2);
					}else{
						answerCard.setTAG(1);
					}
					if (answerCards != null) answerCards.set(FSortCode-1, answerCard);
					// Order equal to the list size (e.g. order 10 of 10) means the last question,
					// so the whole list goes to AnswerCardActivity with the paper id and
					// subjective flag; request code 10010 tags the result.
					if(answerCards != null && FSortCode==answerCards.size()){
						Toast.makeText(context, "已经是最后一题.", Toast.LENGTH_SHORT).show();
						
						Intent intent = new Intent(context, AnswerCardActivity.class);
		                 intent.putParcelableArrayListExtra("answerCardList", (ArrayList<? extends Parcelable>) answerCards);
		                 intent.putExtra("FRecordld", paperId);
		                 intent.putExtra("hasSubjectiveQuestions", hasSubjectiveQuestions);
		                 startActivityForResult(intent, 10010);
					}
					
					
					// After 200 ms the pager moves to index FSortCode, the position right after
					// index order-1 since order is 1-based.
					new Handler(){
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							
							ViewPager viewPager = ((ExamActivity)context).getViewPager();
							viewPager.setCurrentItem(FSortCode, true);
						};
					}.sendEmptyMessageDelayed(0, 200);
					
					// The card is sent with this question's id after the local list has already
					// been updated.
					examActivity.putExamAnswerByNet(answerCard, FUserpapersId);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a JSON key is missing the exception is printed and null is returned, so the page has
		// no view.
		return view;
	}

}
