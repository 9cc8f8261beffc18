/*
 * Shows a matching question: buttons on the left for the items parsed from the question text,
 * buttons on the right for the choices in answerArray, and lines drawn on an ExamLineView between
 * a tapped item and a tapped choice. The links are kept in answerMap, keyed by 1-based item
 * position and holding choice codes. On commit, the values are joined in key order into one answer
 * string. That string is stored in the AnswerCard list shared through ExamActivity and sent with
 * putExamAnswerByNet, then the pager moves on. A saved answer is split one character per item back
 * into answerMap, and onGlobalLayout redraws its lines once button positions are known.
 */
package com.ixdalio.planmodule.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.planmodule.view.ExamLineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class ExamLineFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

	private String TAG = "ExamLineFragment";
	private JSONObject jsonObject, jsonObject_score;
	private JSONArray answerArray;
	private Context context;
	private ExamActivity examActivity;
	private ExamLineView lineView;
	private LinearLayout line_questions_ll, line_answers_ll;

	/**
	 * The three values are kept in fields and also as strings in the arguments Bundle, so a
	 * recreated instance can rebuild them.
	 */
	public static Fragment newInstance(JSONObject jsonObject, JSONArray answerArray, JSONObject jObject_score) {
		ExamLineFragment fragment = new ExamLineFragment();
		fragment.jsonObject = jsonObject;
		fragment.answerArray = answerArray;
		fragment.jsonObject_score = jObject_score;
		Bundle args = new Bundle();
		// A null argument is stored as a null string, which onCreate skips.
		args.putString("jsonObject", jsonObject != null ? jsonObject.toString() : null);
		args.putString("answerArray", answerArray != null ? answerArray.toString() : null);
		args.putString("jsonObject_score", jObject_score != null ? jObject_score.toString() : null);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			try {
				String s = args.getString("jsonObject");
				// Fields are filled only while still null, so an instance built by newInstance
				// keeps the passed objects, while a recreated one parses the Bundle strings. A
				// JSONException leaves that field and any later ones null.
				if (jsonObject == null && s != null) {
					jsonObject = new JSONObject(s);
				}
				s = args.getString("answerArray");
				if (answerArray == null && s != null) {
					answerArray = new JSONArray(s);
				}
				s = args.getString("jsonObject_score");
				if (jsonObject_score == null && s != null) {
					jsonObject_score = new JSONObject(s);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		context = getActivity();
		if (context != null) {
			// The host activity must be an ExamActivity, which supplies the paper id, the answer
			// card list, the pager and the upload call.
			examActivity = (ExamActivity) context;
		}
	}

	private List<AnswerCard> answerCards;
	private AnswerCard answerCard;
	/**
	 * Maps a left button id to the vertical centre of that button at x 0, plus its text; it is
	 * filled in onGlobalLayout.
	 */
	private Map<Integer, FromPoint> fromPointMap;
	/**
	 * A TreeMap, so commit reads its values in item order 1..n; each value is one choice code, or
	 * " " for an item with no link.
	 */
	private TreeMap<Integer, String> answerMap;
	private String paperId;
	private boolean hasSubjectiveQuestions;
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		try {
			paperId = examActivity.getPaperId();
			hasSubjectiveQuestions = examActivity.isHasSubjectiveQuestions();
			answerMap = new TreeMap<Integer, String>();
			answerMap.clear();
			// "order" is 1-based: the card for this question sits at index order - 1 of the list.
			final int FSortCode = jsonObject.getInt("order");
			String FQuestionInfo = jsonObject.getString("question");
			String FQuestionScore = jsonObject_score.getString("score");
			final String FUserpapersId = jsonObject.getString("id");
			int FQuestionMark = 0;
			answerCards = examActivity.getAnswerCardList();
			if(answerCards != null && answerCards.size() > 0){
				answerCard = answerCards.get(FSortCode - 1);
				FUserAnswer = answerCard.getAnswer();
				// One character per item, e.g. saved "BAC" gives {1:B, 2:A, 3:C}, so choice codes
				// must be single characters for this to round-trip.
				for(int i=0;i<FUserAnswer.length();i++){
					char c = FUserAnswer.charAt(i);
					answerMap.put(i+1, String.valueOf(c));
				}
				// TAG 2 means the question is marked for review and 1 means unmarked; the checkbox
				// below reads and writes it.
				FQuestionMark = answerCard.getTAG();
			}
			
			view = inflater.inflate(R.layout.exam_line_fragment, null);
			TextView line_subject_score_tv = (TextView) view.findViewById(R.id.line_subject_score_tv);
			line_subject_score_tv.setText(String.format("%1$s分", FQuestionScore));
			
			TextView line_subject_tv = (TextView) view.findViewById(R.id.line_subject_tv);
			// The question text has the form "subject##item|item|...": part 0 is shown as the
			// subject and part 1 becomes the left buttons.
			String[] questionInfos = FQuestionInfo.split("##");
			String subject = questionInfos[0];
			line_subject_tv.setText(subject);
			final CheckBox line_questmark_cb = (CheckBox) view.findViewById(R.id.line_questmark_cb);
			if (FQuestionMark == 2) {
				line_questmark_cb.setChecked(true);
			}
			line_questmark_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
			
			lineView=(ExamLineView)view.findViewById(R.id.line_answer_line_view);
			
			line_questions_ll = (LinearLayout) view.findViewById(R.id.line_questions_ll);
			String[] questions = questionInfos[1].split("\\|");
			fromPointMap = new HashMap<Integer, FromPoint>();
			for (int i = 0; i < questions.length; i++) {
				final Button button  = new Button(context);
				android.widget.RadioGroup.LayoutParams params = new android.widget.RadioGroup.LayoutParams(android.widget.RadioGroup.LayoutParams.MATCH_PARENT, android.widget.RadioGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 10, 0, 0);
				button.setLayoutParams(params);
				button.setPadding(15, 10, 15, 10);
				button.setText(questions[i]);
				// The id i+1 matches the answerMap key and the findViewById(j+1) lookup in
				// onGlobalLayout.
				button.setId(i+1);
				// With no saved answer, each item gets a " " placeholder, so the committed string
				// keeps one character per item, e.g. three items with only item 2 linked to A
				// commit " A ".
				if(StringUtils.isBlank(FUserAnswer)){
					answerMap.put(i+1, " ");
				}
				button.setBackgroundResource(R.color.update_button_normal_color);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Resets every left button so only the last one tapped shows the pressed
						// colour.
						for(int j=0;j<line_questions_ll.getChildCount();j++){
							View _v = line_questions_ll.getChildAt(j);
							_v.setBackgroundResource(R.color.update_button_normal_color);
						}
						v.setBackgroundResource(R.color.update_button_pressed_color);
						// The line starts at the left edge, level with this button's centre; key
						// and subjectId record which item the next choice tap links.
						fromX = 0;
						fromY = v.getTop() + v.getHeight() / 2;
						key = button.getText().toString();
						subjectId = button.getId();
					}
				}); 
				line_questions_ll.addView(button);
			}
			
			line_answers_ll = (LinearLayout) view.findViewById(R.id.line_answers_ll);
			for (int j = 0; j < answerArray.length(); j++) {
				JSONObject jsonObject = answerArray.getJSONObject(j);
				final String sSortCode = jsonObject.optString("code");
				String choiceInfo = jsonObject.optString("choice");
				final Button button  = new Button(context);
				android.widget.RadioGroup.LayoutParams params = new android.widget.RadioGroup.LayoutParams(android.widget.RadioGroup.LayoutParams.MATCH_PARENT, android.widget.RadioGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 10, 0, 0);
				button.setLayoutParams(params);
				button.setPadding(15, 10, 15, 10);
				button.setText(choiceInfo);
				button.setId(j+1);
				// The tag holds the choice code that onGlobalLayout matches against saved answers.
				button.setTag(sSortCode);
				button.setBackgroundResource(R.drawable.update_button_bg);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						toX = lineView.getWidth();
						toY = v.getTop() + v.getHeight() / 2;
						// fromY is still 0 until a left button has been tapped, so tapping a
						// choice first draws nothing; a second choice for the same item overwrites
						// its map entry.
						if (fromY != 0) {
							answerMap.put(subjectId, sSortCode);
							lineView.addLine(key, fromX, fromY, toX, toY);
						}
					}
				});
				line_answers_ll.addView(button);
			}
			
			final Button line_commit_button = (Button) view.findViewById(R.id.line_commit_button);
			line_commit_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FUserAnswer = "";
					// TreeMap iteration gives the values in item order, so the string lines up
					// with item positions.
					for(String answer : answerMap.values()){
						FUserAnswer += answer;
					}
					Log.i(TAG, "FUserAnswer:"+FUserAnswer);
					if (answerCard == null) {
						answerCard = new AnswerCard();
					}
					answerCard.setAnswer(FUserAnswer);
					answerCard.setFSortCode(FSortCode);
					if (line_questmark_cb.isChecked()) {
						answerCard.setTAG(2);
					} else {
						answerCard.setTAG(1);
					}
					if (answerCards != null) answerCards.set(FSortCode - 1, answerCard);
					// On the last question (order equals list size), AnswerCardActivity opens with
					// the card list, the paper id and the subjective flag, under request code
					// 10010.
					if(answerCards != null && FSortCode == answerCards.size()){
						Toast.makeText(context, "已经是最后一题.", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context,AnswerCardActivity.class);
						intent.putParcelableArrayListExtra("answerCardList", (ArrayList<AnswerCard>)answerCards);
						intent.putExtra("FRecordld", paperId);
						intent.putExtra("hasSubjectiveQuestions", hasSubjectiveQuestions);
						getActivity().startActivityForResult(intent, 10010);
					}
					// After 200 ms the pager goes to page index order, which is the page after
					// this one when page index equals order - 1.
					Handler handler_eva = new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							ViewPager viewPager = ((ExamActivity)context).getViewPager();
							viewPager.setCurrentItem(FSortCode, true);
						}
					};
					handler_eva.sendEmptyMessageDelayed(0, 200);
					examActivity.putExamAnswerByNet(answerCard,FUserpapersId);
				}
				
			});
			
			ViewTreeObserver vto = view.getViewTreeObserver();
			// Positions come from getTop and getHeight, which are real only after layout, so
			// restoring the saved lines waits for this callback.
			vto.addOnGlobalLayoutListener(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "[onResume]");
	}

	/**
	 * Draws the saved question-to-answer lines once the buttons have been laid out.
	 */
	@Override
	public void onGlobalLayout() {
		// The listener stays registered, so this runs on every global layout pass, rebuilding
		// fromPointMap from the current left button positions.
		for(int j=0;j<line_questions_ll.getChildCount();j++){
			Button button = (Button) line_questions_ll.findViewById(j+1);
			fromPointMap.put(j+1, new FromPoint(0, button.getTop() + button.getHeight()/2, button.getText().toString()));
		}
		
		for(int i=0;i<line_answers_ll.getChildCount();i++){
			Button button = (Button) line_answers_ll.findViewById(i+1);
			toX = lineView.getWidth();
			toY = button.getTop() + button.getHeight()/2 ;
			Set<Integer> keyset = answerMap.keySet();
			for(Integer key : keyset){
				// For each right button, every item whose stored code equals the button's tag gets
				// a line from the item's centre to this button's centre at the line view's right
				// edge.
				if(answerMap.get(key).equals(button.getTag().toString())){
					FromPoint fromPoint = fromPointMap.get(key);
					if(fromPoint != null){
						lineView.addLine(fromPoint.key, fromPoint.fromX, fromPoint.fromY, toX, toY);
					}
				}
			}
		}
	}
	
	/**
	 * Shared drawing state: left taps set fromX and fromY, while right taps and onGlobalLayout set
	 * toX and toY.
	 */
	float fromX, fromY, toX, toY = 0;
	private int subjectId;
	
	private class ToPoint{
		float toX, toY;

		public ToPoint(float toX, float toY) {
			this.toX = toX;
			this.toY = toY;
		}
	}
	
	/**
	 * Start point of a line: the left edge, level with an item button's centre, plus that button's
	 * text as the line key.
	 */
	private class FromPoint{
		float fromX, fromY;
		String key;

		public FromPoint(float fromX, float fromY, String key) {
			this.fromX = fromX;
			this.fromY = fromY;
			this.key = key;
		}
	}

	/**
	 * Text of the last tapped left button, passed to addLine with the next choice tap.
	 */
	String key = "";
	/**
	 * Starts as the saved answer from the card; commit rebuilds it from answerMap.
	 */
	private String FUserAnswer = "";
	
}
