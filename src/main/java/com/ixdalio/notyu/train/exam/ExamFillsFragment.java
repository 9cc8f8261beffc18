/*
 * Shows one fill-in-the-blank exam question as a pager page, with a text box for each blank marker
 * in the question text, and stores the joined answers in the host ExamActivity's shared answer
 * card list. Question and score JSON arrive through newInstance and are rebuilt from the arguments
 * in onCreate when a field is null. onCreateView spreads the saved answer across the boxes by
 * splitting it on "##". The commit button joins the boxes back with "##", stores the card at index
 * order-1, sends it through putExamAnswerByNet and advances the pager, opening AnswerCardActivity
 * after the last question. The flag checkbox changes only the card's TAG.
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

import com.ixdalio.notyu.entity.AnswerCard;
import com.ixdalio.notyu.utils.DisplayUtil;
import com.ixdalio.qx.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填空题考试
 */
public class ExamFillsFragment extends Fragment {

	private String TAG = "ExamFillsFragment";
	private Context context;
	private boolean hasSubjectiveQuestions;
	private List<AnswerCard> answerCards;
	private AnswerCard answerCard;
	private String paperId;
	private JSONObject jsonObject,jsonObject_score;
	private ExamActivity examActivity;
	private String FUserAnswer = "";

	/**
	 * The JSON objects are held in fields and also kept as strings in the arguments bundle, so a
	 * recreated instance can rebuild them.
	 */
	public static Fragment newInstance(JSONObject jsonObject, JSONObject jObject_score) {
		ExamFillsFragment fragment = new ExamFillsFragment();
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
		// The host must be an ExamActivity; onCreateView calls it without a null check.
		context = getActivity();
		if (context != null) {
			examActivity = (ExamActivity) context;
		}
		Bundle args = getArguments();
		// Parsing runs only when a field is missing, as after the system recreates the fragment; a
		// parse error is printed and the field stays null.
		if (args != null && (jsonObject == null || jsonObject_score == null)) {
			try {
				String json = args.getString("jsonObject");
				String score = args.getString("jsonObject_score");
				if (jsonObject == null && json != null) {
					jsonObject = new JSONObject(json);
				}
				if (jsonObject_score == null && score != null) {
					jsonObject_score = new JSONObject(score);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = null;
		try {

			// order is 1-based and indexes the card list at order-1, e.g. order 4 uses index 3.
			final int FSortCode = jsonObject.getInt("order");
			final String FQuestionInfo = jsonObject.getString("question");
			final String FQuestionScore = jsonObject_score.getString("score");
			final String FUserpapersId = jsonObject.getString("id");
			int FQuestionMark = 0;

			paperId = examActivity.getPaperId();
			hasSubjectiveQuestions = examActivity.isHasSubjectiveQuestions();
			answerCards = examActivity.getAnswerCardList();
			// With no cards the stored answer stays "" and the flag stays 0, so the boxes and
			// checkbox start empty.
			if (answerCards != null && answerCards.size() > 0) {
				answerCard = answerCards.get(FSortCode - 1);
				FUserAnswer = answerCard.getAnswer();
				FQuestionMark = answerCard.getTAG();
			}

			view = inflater.inflate(R.layout.exam_fills_fragment, null);
			TextView fills_subject_score_tv = (TextView) view
					.findViewById(R.id.fills_subject_score_tv);
			fills_subject_score_tv.setText(String.format("%1$s分", FQuestionScore));
			TextView fills_subject_tv = (TextView) view
					.findViewById(R.id.fills_subject_tv);
			fills_subject_tv.setText(FQuestionInfo);

			final LinearLayout fills_answer_ll = (LinearLayout) view.findViewById(R.id.fills_answer_ll);
			// Limit -1 keeps trailing empty pieces so each blank keeps its position: "x##" splits
			// into ["x", ""], not ["x"].
			String[] answerChar = FUserAnswer.split("##", -1);
			String QuestionInfo = FQuestionInfo+" ";
			// Each blank in the question is written as "( X )"
			Pattern p = Pattern.compile("\\(\\s[A-Z]\\s\\)");
			// Only one capital letter with one whitespace character on each side matches: "( B )"
			// counts as a blank, "(B)" and "( b )" do not.
			Matcher m = p.matcher(QuestionInfo);
			int index = 0;
			// Box ids run 0, 1, 2… in blank order; commit looks the boxes up by these ids, so they
			// must stay unique inside fills_answer_ll.
			int id = 0;
			final List<EditText> editTexts = new ArrayList<EditText>();
			while(m.find()){
				
				LinearLayout fill_content_ll = new LinearLayout(context);
				fill_content_ll.setPadding(
						DisplayUtil.dip2px(context, 10), 
						DisplayUtil.dip2px(context, 10), 
						DisplayUtil.dip2px(context, 10), 
						DisplayUtil.dip2px(context, 10));
				fill_content_ll.setBackgroundResource(R.drawable.train_list_item_bg);
				
				TextView exam_fills_content_tv = new TextView(context);
				exam_fills_content_tv.setGravity(Gravity.CENTER);
				// The label shows the matched marker itself, e.g. "( A )", so each box sits beside
				// its blank's letter.
				exam_fills_content_tv.setText(m.group());
				fill_content_ll.addView(exam_fills_content_tv);
				
				EditText exam_fills_content_et = new EditText(context);
				LinearLayout.LayoutParams params = new RadioGroup.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// This margin is in raw pixels, unlike the padding above, which is converted from
				// dp.
				params.setMargins(10, 0, 0, 0);
				exam_fills_content_et.setLayoutParams(params);
				exam_fills_content_et.setBackgroundResource(R.drawable.fills_content_et_bg);
				exam_fills_content_et.setHint(R.string.fills_content_hint);
				exam_fills_content_et.setSingleLine(true);
				exam_fills_content_et.setTextSize(16.0f);
				exam_fills_content_et.setId(id);
				id++;
				
				fill_content_ll.addView(exam_fills_content_et);
				
				// Blanks take stored pieces in order, and the index stops at the last piece, so
				// extra blanks repeat it. Split keeps trailing empty strings: "a##" gives
				// ["a", ""], so the second blank stays empty. An empty answer gives [""], so every
				// blank is empty.
				if(answerChar!=null && answerChar.length>0){
					exam_fills_content_et.setText(answerChar[index].trim());
					if(index<answerChar.length-1){
						index++;
					}
				}
				// The commit handler uses editTexts only for its size, which fixes how many boxes
				// are read and joined.
				editTexts.add(exam_fills_content_et);
				fills_answer_ll.addView(fill_content_ll);
			}
			final CheckBox fills_questmark_cb = (CheckBox) view
					.findViewById(R.id.fills_questmark_cb);
			if (FQuestionMark == 2) {
				fills_questmark_cb.setChecked(true);
			}
			// Toggling keeps the loaded card's answer and changes only TAG (2 flagged, 1 not),
			// then sends the card.
			fills_questmark_cb
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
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
							examActivity.putExamAnswerByNet(answerCard,
									FUserpapersId);
						}
					});

			Button fills_commit_button = (Button) view
					.findViewById(R.id.fills_commit_button);
			fills_commit_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Pieces are joined in id order with "##" between them but not after the last:
					// boxes "a", "", "c" give "a####c", which the split above turns back into
					// three pieces.
					FUserAnswer = "";
					for(int i=0;i<editTexts.size();i++){
						EditText editText = (EditText)fills_answer_ll.findViewById(i);
						FUserAnswer += editText.getText().toString();
						
						if(i<editTexts.size()-1){
							FUserAnswer += "##";
						}
					}
					Log.i(TAG, "[FUserAnswer]"+FUserAnswer);
					// The loaded card is updated in place; a new one is made only when none was
					// loaded.
					if (answerCard == null) {
						answerCard = new AnswerCard();
					}
					answerCard.setAnswer(FUserAnswer);
					answerCard.setFSortCode(FSortCode);
					if (fills_questmark_cb.isChecked()) {
						answerCard.setTAG(2);
					} else {
						answerCard.setTAG(1);
					}
					if (answerCards != null) answerCards.set(FSortCode - 1, answerCard);
					// Order equal to the list size means the last question, e.g. order 8 of 8; the
					// whole list then goes to AnswerCardActivity with request code 10010.
					if (answerCards != null && FSortCode == answerCards.size()) { //最后一题封装答题卡Activity
						Toast.makeText(context, "已经是最后一题.", Toast.LENGTH_SHORT)
								.show();

						Intent intent = new Intent(context,
								AnswerCardActivity.class);
						intent.putParcelableArrayListExtra("answerCardList",
								(ArrayList<? extends Parcelable>) answerCards);
						intent.putExtra("FRecordld", paperId);
						intent.putExtra("hasSubjectiveQuestions",
								hasSubjectiveQuestions); //是否有解答题
						startActivityForResult(intent,
								10010);
					}

					// After 200 ms the pager moves to index FSortCode, the position right after
					// index order-1.
					new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);

							ViewPager viewPager = examActivity.getViewPager();
							viewPager.setCurrentItem(FSortCode, true);
						};
					}.sendEmptyMessageDelayed(0, 200);

					// The card is sent with this question's id after the local list has been
					// updated.
					examActivity.putExamAnswerByNet(answerCard, FUserpapersId);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A missing JSON key prints the error and returns a null view.
		return view;
	}
}
