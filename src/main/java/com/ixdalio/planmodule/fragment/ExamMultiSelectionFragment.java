/*
 * Shows a multiple-choice question as checkable rows, one for each entry of answerArray. The codes
 * of checked rows are kept joined in FUserAnswer. Each check or uncheck appends or removes a code
 * and reports the selection to ExamActivity.selectAnswer. Commit writes the answer and mark into
 * the AnswerCard in the shared list and plays animAnswer. It then opens AnswerCardActivity on the
 * last question, moves the pager after 200 ms and uploads the card.
 */
package com.ixdalio.planmodule.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.activity.AnswerCardActivity;
import com.ixdalio.planmodule.activity.ExamActivity;
import com.ixdalio.planmodule.entity.AnswerCard;
import com.ixdalio.planmodule.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamMultiSelectionFragment extends Fragment{
	
	private String TAG = "ExamMultiSelectionFragment";
	private JSONObject jsonObject, jsonObject_score;
	private JSONArray answerArray;
	private Context context;
	private ExamActivity examActivity;
	
	public static Fragment newInstance(JSONObject jsonObject, JSONArray answerArray,JSONObject jObject_score) {
		ExamMultiSelectionFragment fragment = new ExamMultiSelectionFragment();
		fragment.jsonObject = jsonObject;
		fragment.answerArray = answerArray;
		fragment.jsonObject_score = jObject_score;
		Bundle args = new Bundle();
		// Only non-null values are stored, so absent keys read back as null in onCreate and are
		// skipped.
		if (jsonObject != null) {
			args.putString("jsonObject", jsonObject.toString());
		}
		if (answerArray != null) {
			args.putString("answerArray", answerArray.toString());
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
		Bundle args = getArguments();
		if (args != null) {
			try {
				// Fields are parsed only while still null, so objects passed through newInstance
				// are kept as they are.
				if (jsonObject == null && args.getString("jsonObject") != null) {
					jsonObject = new JSONObject(args.getString("jsonObject"));
				}
				if (answerArray == null && args.getString("answerArray") != null) {
					answerArray = new JSONArray(args.getString("answerArray"));
				}
				if (jsonObject_score == null && args.getString("jsonObject_score") != null) {
					jsonObject_score = new JSONObject(args.getString("jsonObject_score"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		context = getActivity();
		if (context != null) {
			// The host activity must be an ExamActivity; every later call into the exam goes
			// through it.
			examActivity = (ExamActivity) context;
		}
	}

	private List<AnswerCard> answerCards;
	private AnswerCard answerCard;
	private String paperId;
	private boolean hasSubjectiveQuestions;
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		try {
			final int FSortCode = jsonObject.getInt("order");
			String FQuestionInfo = jsonObject.getString("question");
			String FQuestionScore = jsonObject_score.getString("score");
			final String FUserpapersId = jsonObject.getString("id");
			int FQuestionMark = 0;
			paperId = examActivity.getPaperId();
			hasSubjectiveQuestions = examActivity.isHasSubjectiveQuestions();
			answerCards = examActivity.getAnswerCardList();
			if(answerCards != null && answerCards.size() > 0){
				// "order" is 1-based, so its card sits at index order - 1.
				answerCard = answerCards.get(FSortCode -1);
				FUserAnswer = answerCard.getAnswer();
				FQuestionMark = answerCard.getTAG();
			}
			view = inflater.inflate(R.layout.exam_multi_selection_fragment, null);
			TextView multi_selection_subject_score_tv = (TextView) view.findViewById(R.id.multi_selection_subject_score_tv);
			multi_selection_subject_score_tv.setText(String.format("%1$s分", FQuestionScore));
			
			TextView multi_selection_subject_tv = (TextView) view.findViewById(R.id.multi_selection_subject_tv);
			multi_selection_subject_tv.setText(FQuestionInfo);
			final CheckBox multi_selection_questmark_cb = (CheckBox) view.findViewById(R.id.multi_selection_questmark_cb);
			// TAG 2 marks the question for review; the checkbox starts checked for it.
			if(FQuestionMark == 2){
				multi_selection_questmark_cb.setChecked(true);
			}
			multi_selection_questmark_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (answerCard == null) {
						answerCard = new AnswerCard();
					}
					if (isChecked) {
						answerCard.setTAG(2);
						if (answerCards != null) answerCards.set(FSortCode - 1, answerCard);
					} else {
						answerCard.setTAG(1);
						if (answerCards != null) answerCards.set(FSortCode - 1, answerCard);
					}
					examActivity.putExamAnswerByNet(answerCard,FUserpapersId);
				}
			});
			
			LinearLayout multi_selection_answer_ll = (LinearLayout) view.findViewById(R.id.multi_selection_answer_ll);
			for (int i = 0; i < answerArray.length(); i++) {
				JSONObject answerObj = answerArray.getJSONObject(i);
				CheckBox checkBox= new CheckBox(context);
				android.widget.RadioGroup.LayoutParams params = new android.widget.RadioGroup.LayoutParams(android
						.widget.RadioGroup.LayoutParams.MATCH_PARENT, android.widget.RadioGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 20);
				checkBox.setLayoutParams(params);
				// An empty drawable hides the checkbox mark, so the checked state shows only
				// through the background and the text colour selector.
				checkBox.setButtonDrawable(new BitmapDrawable());
				// Only the left padding is converted from dp; the other sides are raw pixels.
				checkBox.setPadding(DisplayUtil.dip2px(context, 15), 15, 15, 15);
				checkBox.setBackgroundResource(R.drawable.train_list_item_bg);
				Resources resource = getResources();  
				ColorStateList csl=resource.getColorStateList(R.drawable.choose_text_color_selector);
				checkBox.setTextColor(csl);
				final String answerFSortCode = answerObj.getString("code");
				// The label reads "code、choice", with newlines removed from the choice text.
				checkBox.setText(answerFSortCode+"、"+answerObj.getString("choice").replaceAll("\\n", ""));
				multi_selection_answer_ll.addView(checkBox);
				// Splitting on the empty string yields the saved answer's single characters, so
				// with saved "ABD" the row for code B starts checked; this relies on one-character
				// codes.
				String[] answerChar = FUserAnswer.split("");
				for(int j=0;j<answerChar.length;j++){
					if(answerChar[j].equals(answerFSortCode+"")){
						checkBox.setChecked(true);
					}
				}
				// The listener is added after the restored check state is set, so restoring does
				// not append codes again or call selectAnswer.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							// The contains test keeps codes unique; codes are appended in tap
							// order, so checking C then A gives "CA".
							if(!FUserAnswer.contains(answerFSortCode+"")){
								FUserAnswer += answerFSortCode;
								examActivity.selectAnswer(isChecked, FUserAnswer.split(""));
							}
						}else{
							// On uncheck, the remaining codes are reported as selected first, then
							// this code is reported as deselected.
							FUserAnswer = FUserAnswer.replace(answerFSortCode+"", "");
							examActivity.selectAnswer(true, FUserAnswer.split(""));
							examActivity.selectAnswer(isChecked, answerFSortCode);
						}
					}
				});
			}
			Button multi_selection_commit_button = (Button) view.findViewById(R.id.multi_selection_commit_button);
			multi_selection_commit_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (answerCard == null) {
						answerCard = new AnswerCard();
					}
					answerCard.setAnswer(FUserAnswer);
					answerCard.setFSortCode(FSortCode);
					if (multi_selection_questmark_cb.isChecked()) {
						answerCard.setTAG(2);
					} else {
						answerCard.setTAG(1);
					}
					if (answerCards != null) answerCards.set(FSortCode - 1, answerCard);
					
					// The full current selection is reported again before animAnswer runs.
					examActivity.selectAnswer(true, FUserAnswer.split(""));
					examActivity.animAnswer();
					// On the last question (order equals list size), the answer card screen opens
					// with request code 10010.
					if(answerCards != null && FSortCode == answerCards.size()){
						Toast.makeText(context, "已经是最后一题.", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context,AnswerCardActivity.class);
						intent.putParcelableArrayListExtra("answerCardList", (ArrayList<AnswerCard>)answerCards);
						intent.putExtra("FRecordld", paperId);
						intent.putExtra("hasSubjectiveQuestions", hasSubjectiveQuestions);
						getActivity().startActivityForResult(intent, 10010);
					}
					// After 200 ms the pager goes to page index order, which is the next page when
					// page index equals order - 1.
					Handler handler_eva = new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							ViewPager viewPager = examActivity.getViewPager();
							viewPager.setCurrentItem(FSortCode, true);
						}
					};
					handler_eva.sendEmptyMessageDelayed(0, 200);
					examActivity.putExamAnswerByNet(answerCard,FUserpapersId);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}
	/**
	 * Joined codes of the checked rows; it starts from the saved answer and is what commit stores.
	 */
	private String FUserAnswer = "";
}
