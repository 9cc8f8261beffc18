package com.ixdalio.planmodule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.activity.AnswerCardActivity;
import com.ixdalio.planmodule.activity.ExamActivity;
import com.ixdalio.planmodule.entity.AnswerCard;
import com.ixdalio.planmodule.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One exam page for a fill-in-the-blank question. It builds one input row per blank found in the
 * question text and writes the joined answer back into the shared answer card list.
 */
public class ExamFillsFragment extends Fragment {

	private String TAG = ExamFillsFragment.class.getSimpleName();
	private Context context;
	private ExamActivity examActivity;
	private String paperId;//试卷编号
	private boolean hasSubjectiveQuestions; //是否含有主观题
	private JSONObject jsonObject;
	private JSONObject jsonObject_score;
	private List<AnswerCard> answerCards;
	private AnswerCard answerCard;
	private String FUserAnswer ="";
	
	public static Fragment newInstance(JSONObject jsonObject, JSONObject jObject_score) {
		
		ExamFillsFragment fragment = new ExamFillsFragment();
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
		
		View view = null;
		try {
			int FSortCode = jsonObject.getInt("order");//题号
			String FQuestionInfo = jsonObject.getString("question");//试题题干
			String FQuestionScore = jsonObject_score.getString("score");//试题分数
			final String FUserpapersId = jsonObject.getString("id");//用户答卷信息编号
			int FQuestionMark = 0;
			
			paperId = examActivity.getPaperId();
			hasSubjectiveQuestions = examActivity.isHasSubjectiveQuestions();
			answerCards = examActivity.getAnswerCardList();
			if (answerCards != null && answerCards.size() > 0) {
				// order is 1-based, so question 1 uses card 0.
				answerCard = answerCards.get(FSortCode - 1);
				FUserAnswer = answerCard.getAnswer();
				FQuestionMark = answerCard.getTAG();
			}
			
			view = inflater.inflate(R.layout.exam_fills_fragment, null);
			
			TextView fills_subject_score_tv = (TextView)view.findViewById(R.id.fills_subject_score_tv);
			fills_subject_score_tv.setText(String.format("%1$s分",FQuestionScore));
						
			TextView fills_subject_tv = (TextView)view.findViewById(R.id.fills_subject_tv);
			fills_subject_tv.setText(FQuestionInfo);
			
			final LinearLayout fills_answer_ll = (LinearLayout)view.findViewById(R.id.fills_answer_ll);
			
			// A stored answer holds one part per blank, joined by "##". For example, "x##y" fills
			// two blanks, and the commit handler builds the same form.
			String[] answerChar = FUserAnswer.split("##");
			FQuestionInfo += " ";
			// This matches a blank written as "( A )": one whitespace character, one capital
			// letter and one whitespace character inside the brackets. "(A)" yields no input
			// field.
			String regex = "\\(\\s[A-Z]\\s\\)";//填空题正则表达式
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(FQuestionInfo);
			int index = 0;
			int id = 0;
			final List<EditText> editTexts = new ArrayList<EditText>();
			while(m.find()) {
				LinearLayout fill_content_ll = new LinearLayout(context);
				fill_content_ll.setPadding(DisplayUtil.dip2px(context,10), DisplayUtil.dip2px(context,10), DisplayUtil.dip2px(context,10), DisplayUtil.dip2px(context,10));
				fill_content_ll.setBackgroundResource(R.drawable.train_list_item_bg);
				TextView exam_fills_content_tv = new TextView(context);
				exam_fills_content_tv.setGravity(Gravity.CENTER);
				exam_fills_content_tv.setText(m.group());
				fill_content_ll.addView(exam_fills_content_tv);
				
				EditText exam_fills_content_et = new EditText(context);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(10,0,0,0);
				exam_fills_content_et.setLayoutParams(params);
				exam_fills_content_et.setBackgroundResource(R.drawable.fills_content_et_bg);
				exam_fills_content_et.setHint(R.string.fills_content_hint);
				exam_fills_content_et.setSingleLine(true);
				exam_fills_content_et.setTextSize(16);// (sp)
				// Ids run 0, 1, 2… in match order. The commit handler looks each field up by
				// findViewById(i), so these ids and that loop must stay in step.
				exam_fills_content_et.setId(id++);
				fill_content_ll.addView(exam_fills_content_et);
				// index stops at the last stored part. With three blanks and "x##y", the third
				// field also shows "y". split never returns an empty array for a non-null string.
				if(answerChar != null && answerChar.length > 0) {					
					exam_fills_content_et.setText(answerChar[index].trim());
					if(index < answerChar.length-1)
						index++;
				}	
				editTexts.add(exam_fills_content_et);
				fills_answer_ll.addView(fill_content_ll);
			}
			
			final CheckBox fills_questmark_cb = (CheckBox)view.findViewById(R.id.fills_questmark_cb);
			// The box is set before the listener is attached, so restoring the mark does not
			// trigger an upload.
			if(FQuestionMark == 2) {
				fills_questmark_cb.setChecked(true);
			}
			
			fills_questmark_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					
					if(answerCard == null)
						answerCard = new AnswerCard();
					
					if(isChecked) {
						// 2 records a marked question and 1 an unmarked one. The commit handler
						// derives the same value from the box.
						answerCard.setTAG(2);
						if (answerCards != null) answerCards.set(FSortCode-1, answerCard);
					} else {
						answerCard.setTAG(1);
						if (answerCards != null) answerCards.set(FSortCode-1, answerCard);
					}
					examActivity.putExamAnswerByNet(answerCard,FUserpapersId);
				}
			});
			
			Button fills_commit_button = (Button)view.findViewById(R.id.fills_commit_button);
			fills_commit_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
							
					FUserAnswer = "";
					for (int i = 0; i < editTexts.size(); i++) {
						EditText editText = (EditText) fills_answer_ll.findViewById(i);
						FUserAnswer += editText.getText().toString();
						if(i < editTexts.size()-1)
							FUserAnswer += "##";
					}  
					Log.i(TAG, "[FUserAnswer]" + FUserAnswer);
				
					if(answerCard == null)
						answerCard = new AnswerCard();
					
					answerCard.setAnswer(FUserAnswer);
					answerCard.setFSortCode(FSortCode);
					if(fills_questmark_cb.isChecked()) {
						answerCard.setTAG(2);
					} else {
						answerCard.setTAG(1);
					}
					if (answerCards != null) answerCards.set(FSortCode-1, answerCard);
					// order equals the list size only on the last question, which then opens the
					// answer card screen. The page still advances below.
					if(answerCards != null && FSortCode == answerCards.size()) {
						Toast.makeText(context, "已经是最后一题.", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context,AnswerCardActivity.class);
						intent.putParcelableArrayListExtra("answerCardList", (ArrayList<? extends Parcelable>) answerCards);
						intent.putExtra("FRecordld", paperId);
						intent.putExtra("hasSubjectiveQuestions",hasSubjectiveQuestions);
						getActivity().startActivityForResult(intent, 10010);
					}
					
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							ViewPager viewPager = examActivity.getViewPager();
							// Pages are 0-based while order is 1-based, so passing order moves one
							// page on. After question 3 (page 2), page 3 is shown, 200 ms after
							// the click.
							viewPager.setCurrentItem(FSortCode, true);	
						}
					};
					handler.sendEmptyMessageDelayed(0, 200);
					
					examActivity.putExamAnswerByNet(answerCard,FUserpapersId);//上传用户答案信息
				
				}
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return view;
	}

}
