/*
 * Shows one true/false exam question, built from a question JSON (order, question text, id) and a
 * score JSON, and records the user's choice. It reads the paper id, the subjective-question flag
 * and the shared answer-card list from its host ExamActivity, and uses the 1-based order as an
 * index into that list. Marking the question or choosing an answer updates the card in the shared
 * list and uploads it through the host. Choosing an answer also turns the ViewPager page, and on
 * the last question it opens AnswerCardActivity with the whole list.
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
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class ExamJudgeFragment extends Fragment {

	private String TAG = ExamJudgeFragment.class.getSimpleName();
	private Context context;
	/**
	 * Set in onCreate by casting the host, so the host must be an ExamActivity.
	 */
	private ExamActivity examActivity;
	private String paperId;//试卷编号
	private boolean hasSubjectiveQuestions; //是否含有主观题
	private JSONObject jsonObject;
	private JSONObject jsonObject_score;
	private List<AnswerCard> answerCards;
	private AnswerCard answerCard;
	/**
	 * Holds "1" for option A (correct) and "0" for option B (wrong). It stays empty until a saved
	 * card or a selection sets it.
	 */
	private String FUserAnswer ="";
	
	public static Fragment newInstance(JSONObject jsonObject, JSONObject jObject_score) {
		
		ExamJudgeFragment fragment = new ExamJudgeFragment();
		fragment.jsonObject = jsonObject;
		fragment.jsonObject_score = jObject_score;
		Bundle args = new Bundle();
		args.putString("jsonObject", jsonObject.toString());
		args.putString("jsonObject_score", jObject_score.toString());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// The fields are null only after recreation, when newInstance did not run. If parsing
		// fails they stay null, and onCreateView returns no view.
		if (jsonObject == null && args != null) {
			try {
				jsonObject = new JSONObject(args.getString("jsonObject"));
				jsonObject_score = new JSONObject(args.getString("jsonObject_score"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		context = getActivity();
		if(context!=null)
			examActivity = (ExamActivity)context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Stays null when jsonObject is missing or a key is absent, so the fragment then has no
		// UI.
		View view = null;
		try {
			if(jsonObject != null) {
				final int FSortCode = jsonObject.getInt("order");//题号
				String FQuestionInfo = jsonObject.getString("question");//试题题干
				String FQuestionScore = jsonObject_score.getString("score");//试题分数
				final String FUserpapersId = jsonObject.getString("id");//用户答卷信息编号
				int FQuestionMark = 0;
		
				paperId = examActivity.getPaperId();
				hasSubjectiveQuestions = examActivity.isHasSubjectiveQuestions();
				answerCards = examActivity.getAnswerCardList();
				if (answerCards != null && answerCards.size() > 0) {
					// The shared list must hold at least order entries; for order 3 the card at
					// index 2 is read.
					answerCard = answerCards.get(FSortCode - 1);
					FUserAnswer = answerCard.getAnswer();
					FQuestionMark = answerCard.getTAG();
				}
				
				view = inflater.inflate(R.layout.exam_judge_fragment, null);
				
				TextView judge_subject_score_tv = (TextView)view.findViewById(R.id.judge_subject_score_tv);
				// A score of "5" is shown as "5分".
				judge_subject_score_tv.setText(String.format("%1$s分",FQuestionScore));
				
				TextView judge_subject_tv = (TextView)view.findViewById(R.id.judge_subject_tv);
				judge_subject_tv.setText(FQuestionInfo);
				
				final CheckBox judge_questmark_cb = (CheckBox)view.findViewById(R.id.judge_questmark_cb);		
				// TAG 2 means the question is marked for review and 1 means it is not; the other
				// listeners use the same values.
				if(FQuestionMark == 2) {
					judge_questmark_cb.setChecked(true);
				}
				judge_questmark_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

						// With no saved card, a new card is created that carries only the tag.
						if(answerCard == null)
							answerCard = new AnswerCard();
						
						if(isChecked) {
							answerCard.setTAG(2);
							if (answerCards != null) answerCards.set(FSortCode-1, answerCard);
						} else {
							answerCard.setTAG(1);
							if (answerCards != null) answerCards.set(FSortCode-1, answerCard);
						}
						// Each toggle is uploaded at once, whether or not an answer has been
						// chosen.
						examActivity.putExamAnswerByNet(answerCard, FUserpapersId);
					}
				});
				
				final RadioGroup judge_answer_rg = (RadioGroup)view.findViewById(R.id.judge_answer_rg);
				
				for (int i = 0; i < 2; i++) {				
					final RadioButton radioButton = new RadioButton(context);
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.WRAP_CONTENT);
					params.setMargins(0,  0, 0, 20);
					radioButton.setLayoutParams(params);
					// An empty drawable replaces the default radio indicator, so only the
					// background and the text color selector show which option is chosen.
					radioButton.setButtonDrawable(new BitmapDrawable());
					radioButton.setPadding(15, 15, 15, 15);
					radioButton.setBackgroundResource(R.drawable.train_list_item_bg);
					Resources resource = getResources();
					ColorStateList csl = resource.getColorStateList(R.drawable.choose_text_color_selector);
					radioButton.setTextColor(csl);
	
					switch (i) {
					case 0:
						radioButton.setText("A、正确");
						radioButton.setTag("A");
						break;
					case 1:
						radioButton.setText("B、错误");
						radioButton.setTag("B");
						break;
					}
					
					// This restores a previously saved answer: "1" checks A and "0" checks B.
					if (FUserAnswer.equals("1") && i == 0) {
						radioButton.setChecked(true);
					} else if (FUserAnswer.equals("0") && i == 1) {
						radioButton.setChecked(true);
					}
					judge_answer_rg.addView(radioButton);
					radioButton
					.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
	
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								judge_answer_rg.clearCheck();
								String tag = radioButton.getTag().toString();

								if (tag.equals("A")) {
									FUserAnswer = "1";
								} else if (tag.equals("B")) {
									FUserAnswer = "0";
								}

								if(answerCard == null)
									answerCard = new AnswerCard();
								
								answerCard.setAnswer(FUserAnswer);	
								answerCard.setFSortCode(FSortCode);

								// The card's tag follows the checkbox's current state, so choosing
								// an answer keeps the question's mark.
								if(judge_questmark_cb.isChecked()) {
									answerCard.setTAG(2);
								} else {
									answerCard.setTAG(1);
								}
								if (answerCards != null) answerCards.set(FSortCode-1, answerCard);
																
								((ExamActivity)context).selectAnswer(true, tag);// 设定答案
								((ExamActivity)context).animAnswer();
								
								// The last question is the one whose order equals the list size,
								// for example 10 of 10.
								if(answerCards != null && FSortCode == answerCards.size()) {
									Toast.makeText(context, "已经是最后一题.", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(context,AnswerCardActivity.class);
									intent.putParcelableArrayListExtra("answerCardList", (ArrayList<? extends Parcelable>) answerCards);
									intent.putExtra("FRecordld", paperId);
									intent.putExtra("hasSubjectiveQuestions",hasSubjectiveQuestions);
									// The result goes to the host activity under request code
									// 10010.
									getActivity().startActivityForResult(intent, 10010);
								}
								
								// This handler is created inside the click callback on the main
								// thread and turns the page 200 ms after the choice. For order 3,
								// setCurrentItem(3) is called; with pages indexed from zero in
								// question order, that is the page after this one.
								Handler handler = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										ViewPager viewPager = ((ExamActivity)context).getViewPager();
										viewPager.setCurrentItem(FSortCode, true);	
									}
								};
								handler.sendEmptyMessageDelayed(0, 200);
								
								// The upload happens after the shared list has been updated, with
								// the same card object that is stored there.
								examActivity.putExamAnswerByNet(answerCard, FUserpapersId);//上传用户答案信息
							}
						}
					});
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return view;
	}

}
