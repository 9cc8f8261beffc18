/*
 * Loads the current user's exam paper from the server and shows its questions in a ViewPager, with
 * a countdown timer, an answer-card screen and a result screen. onCreate runs initView, then
 * initListener, then initData, and that order matters: listeners attach to views found in
 * initView, and the network callback started by initData writes into those same views. A
 * successful response fills answerCardList (one card per question, placed by question order), sets
 * paperId and hasSubjectiveQuestions, starts the timer and installs the pager adapter.
 * putExamAnswerByNet, selectAnswer and animAnswer are public entry points that only send answers
 * or update the answer bar; they never rebuild the card list.
 */
package com.ixdalio.planmodule.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.adapter.ExamSubjectPageViewAdapter;
import com.ixdalio.planmodule.base.NotyuFragmentActivity;
import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.entity.AnswerCard;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.planmodule.view.TimeTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试界面
 *
 */
public class ExamActivity extends NotyuFragmentActivity implements View.OnClickListener {
	private String TAG = ExamActivity.class.getSimpleName();
    private Button backButton = null;
	private Context context; 
	/**
	 * Becomes true only when the paper's qa_list has at least one entry. It is passed on to
	 * AnswerCardActivity and ExamResultActivity.
	 */
	private boolean hasSubjectiveQuestions = false;
	private LinearLayout exam_commit_button; // 提交试卷按钮
	private LinearLayout exam_answercard_button; // 答题卡
	private LinearLayout exam_activity_refresdata_linlay;// 刷新布局
	private ViewPager exam_activity_pager; // 答题试题viewpager
	private LinearLayout left_btn_layout;

	private TextView left_btn_tv,
					 exam_current_num_tv,
					 exam_answer_text,
					 exam_total_num_tv;

	private LinearLayout exam_answer_ll;
	private Animation anim_2;
	private TimeTextView exam_activity_countdown_tv;
	
	/**
	 * Time of the last "press again to exit" prompt. Starting at 0 means the first exit request
	 * always shows the prompt.
	 */
	private long exitTime = 0;
	
	/**
	 * Exam length in minutes from the "duration" extra, defaulting to 0. It is the base of the
	 * remaining-time calculation in getPaperInfo.
	 */
	private int examDuration;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			finish();
		}
	};
	
	/**
	 * Stays null until the paper loads. After that it holds exactly "total items" entries, and the
	 * entry at index i is question i+1.
	 */
	private List<AnswerCard> answerCardList;
	private int FShowType;
	private String paperId; // 试卷ID
	private String examId; // 考试ID

	/**
	 * False while the answer-bar animation is running, so a page change in that window does not
	 * clear the bar. onAnimationEnd sets it back to true.
	 */
	private boolean issub = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_activity_layout);
		// Must be assigned before initView, which reads strings through context.
		context = this;
		initView();
		initListener();
		initData();
	}
	
	public List<AnswerCard> getAnswerCardList() {
		return answerCardList;
	}
	
	public String getPaperId() {
		return paperId;
	}
	
	public boolean isHasSubjectiveQuestions() {
		return hasSubjectiveQuestions;
	}
	
	private void initData() {
		Intent intent = getIntent();
		examId = intent.getStringExtra("examId");
		examDuration = intent.getIntExtra("duration", 0);
		// loginName is inherited. If it is blank the request is never sent, so the pager stays
		// empty and answerCardList stays null, which makes the commit button do nothing.
		if (StringUtils.isBlank(loginName)) {
			ToastUtils.showToast(context, "用户信息为空.");
		}else{
			getPaperInfo(loginName, examId);			
		}
	}
	
	/**
	 * onPreGet shows the loading layout, and every branch of onPostGet hides it again, including
	 * null responses, parse failures and unexpected status codes.
	 */
	public void getPaperInfo(String userName, String examId) { 
		HttpUtil.getHttpsData(MApi.paperInfo(userName, examId), new HttpUtil.HttpsListener() {
			@Override
			protected void onPreGet() {
				super.onPreGet();
				exam_activity_refresdata_linlay.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostGet(HttpResponse httpResponse) {
				super.onPostGet(httpResponse);
				if (null == httpResponse) {
					exam_activity_refresdata_linlay.setVisibility(View.GONE);
					Toast.makeText(context, context.getString(R.string.connet_fail_tips), Toast.LENGTH_SHORT).show();
				}else{
					// 200 is parsed, 408 shows a timeout toast, and any other code just hides the
					// loading layout without a message.
					switch (httpResponse.getResponseCode()) {
					case 200:
						String body = httpResponse.getResponseBody();
						try {
							JSONObject jsonObject = new JSONObject(body);
							int status = jsonObject.getInt("status");
							if (status == 0) { // 返回成功
								
								Object paper = jsonObject.get("paper");
								JSONObject jsonObject2 = new JSONObject(paper.toString());
								
								paperId = jsonObject2.getString("id"); // 试卷ID
								FShowType = jsonObject2.getInt("show_type");
								
								// 设置考试剩余时间
								int beginTime = jsonObject2.optInt("begin_at");
								int curTime = jsonObject2.optInt("current_time");
								// Remaining time is the duration converted to milliseconds minus
								// the server's current_time minus begin_at. For example, 30
								// minutes with begin_at 1000 and current_time 1600 gives 1,800,000
								// − 600 = 1,799,400.
								long timeLong = 1000 * 60 * examDuration - (curTime - beginTime);
								// Gives the timer its days, hours, minutes and seconds, then
								// starts it; the end callback is set in initListener.
								exam_activity_countdown_tv.setTimes(calcTimes(timeLong)); 
								exam_activity_countdown_tv.run();
								
								Object summaryObject = jsonObject2.get("summary");
								JSONObject json_summary = new JSONObject(summaryObject.toString());
								Object totalObject = json_summary.get("total");
								JSONObject json_total = new JSONObject(totalObject.toString());
								// This total sets both the size of the answer-card list and the
								// page count passed to the adapter.
								int exam_examsum = json_total.getInt("items");			
								
								Object singleListObject = jsonObject2.get("single_list");
								JSONArray jsonArray_singleList = new JSONArray(singleListObject.toString()); 
								 
								Object multiListObject = jsonObject2.get("multi_list");
								JSONArray jsonArray_multiList = new JSONArray(multiListObject.toString()); 
								
								Object fillsListObject = jsonObject2.get("fill_list");
								JSONArray jsonArray_fillsList = new JSONArray(fillsListObject.toString());
								
								Object judgeListObject = jsonObject2.get("judge_list");
								JSONArray jsonArray_judgeList = new JSONArray(judgeListObject.toString());
								
								Object linetListObject = jsonObject2.get("line_list");
								JSONArray jsonArray_linetList = new JSONArray(linetListObject.toString());
								
								Object contentListObject = jsonObject2.get("qa_list");
								JSONArray jsonArray_contentList = new JSONArray(contentListObject.toString());
								
								// The answer cards are built before the pager gets its adapter.
								initExamStatus(exam_examsum, jsonArray_singleList, jsonArray_multiList, jsonArray_judgeList,
										jsonArray_contentList, jsonArray_fillsList, jsonArray_linetList);
								
								ExamSubjectPageViewAdapter examSubjectPageViewAdapter = new ExamSubjectPageViewAdapter(getSupportFragmentManager(),
										exam_examsum,jsonArray_singleList,jsonArray_multiList,jsonArray_judgeList,jsonArray_contentList,
										jsonArray_fillsList,jsonArray_linetList,json_summary);
								exam_activity_pager.setAdapter(examSubjectPageViewAdapter);
								exam_activity_refresdata_linlay.setVisibility(View.GONE);
							}else{ // 返回失败
								exam_activity_refresdata_linlay.setVisibility(View.GONE);
								Toast.makeText(context, "暂时没有考试题目", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							exam_activity_refresdata_linlay.setVisibility(View.GONE);
							Toast.makeText(context, R.string.exam_activity_init_fail_tips, Toast.LENGTH_SHORT).show();
						} 
						break;
					case 408:
						exam_activity_refresdata_linlay.setVisibility(View.GONE);
						Toast.makeText(context, R.string.request_timeout, Toast.LENGTH_SHORT).show();
						break;
					default:
						exam_activity_refresdata_linlay.setVisibility(View.GONE);
						break;
					}
				}
			}
		});
	} 
	
	/** 
	 * 答题的提交
	 */
	public void putExamAnswerByNet(AnswerCard answerCard, String questionId) {
		// Kept final so the callback can put the question number into the failure toast.
		final int sort = answerCard.getFSortCode();

		String answer = answerCard.getAnswer(); // 获取答案
		final int tag = answerCard.getTAG();

		// Sends the card's answer and its tag together with the question and paper ids. The local
		// answerCardList is not changed here.
		HttpUtil.postHttpsData(MApi.answerQuestion(loginName, questionId, paperId, answer, tag), new HttpUtil.HttpsListener() {
			@Override
			protected void onPostGet(HttpResponse httpResponse) {
				super.onPostGet(httpResponse);
				if (null == httpResponse) {
					Toast.makeText(context, context.getString(R.string.connet_fail_tips), Toast.LENGTH_SHORT).show();
				} else {
					switch (httpResponse.getResponseCode()) {
					case 200:
					// 201 is treated like 200. Only a body whose status is not 0, or one that
					// cannot be parsed, counts as a failure.
					case 201:
						String body = httpResponse.getResponseBody();
						try {
							JSONObject jsonObject = new JSONObject(body);
							int status = jsonObject.getInt("status");
							if (status != 0) { // 返回状态失败
								Toast.makeText(context, String.format(context.getString(R.string.put_answer_fail), sort), Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, String.format(context.getString(R.string.put_answer_fail), sort), Toast.LENGTH_SHORT).show();
						}
						break;
					case 408:
						Toast.makeText(context, R.string.request_timeout, Toast.LENGTH_SHORT).show();
						break;
					// Any code other than 200, 201 and 408 is reported as a failure for this
					// question number.
					default:
						Toast.makeText(context, String.format(context.getString(R.string.put_answer_fail), sort), Toast.LENGTH_SHORT).show();

						break;
					}
				}
			}
		});
	}
	
	/**
	 * 计算各时间
	 * @return d,h,m,s
	 */
    private long[] calcTimes(long timeold){
    	// Splits milliseconds into whole days, hours, minutes and seconds by repeatedly taking the
    	// fractional part of the larger unit. For example, 5,400,000 ms gives 0.0625 days, so 0
    	// days and 1.5 hours, so 1 hour and 30 minutes and 0 seconds, which is [0,1,30,0]. A
    	// negative input floors downward: −1000 ms gives [−1,23,59,59].
    	long[] times = new long[4];
		
		double sectimeold = timeold / 1000;
		
		double secondsold = Math.floor(sectimeold);
		
		double e_daysold = timeold / (86400*1000.0);
		
		double daysold = Math.floor(e_daysold);
		
		double e_hrsold = (e_daysold - daysold) * 24;
		
		double hrsold = Math.floor(e_hrsold);
		
		double e_minsold = ( e_hrsold - hrsold ) * 60;
		
		double minsold = Math.floor(e_minsold);
		
		double e_secondold = ( e_minsold - minsold ) * 60;
		
		double secondold = Math.floor(e_secondold);
		
		times[0] = (long)daysold;
		times[1] = (long)hrsold;
		times[2] = (long)minsold;
		times[3] = (long)secondold;
		
		return times;
    }

	/** 
	 * 根据初始化答题的情况,未作答的分类设为0：未答题
	 * @param exam_examsum
	 * @param jsonArray_singleList
	 * @param jsonArray_multiList
	 * @param jsonArray_judgeList
	 * @param jsonArray_contentList
	 * @param jsonArray_fillsList
	 * @param jsonArray_linetList
	 */
	public void initExamStatus(int exam_examsum, JSONArray jsonArray_singleList, JSONArray jsonArray_multiList,
			JSONArray jsonArray_judgeList, JSONArray jsonArray_contentList, JSONArray jsonArray_fillsList, JSONArray jsonArray_linetList) {
		// Pre-fills placeholder cards that carry only a sort code, so every slot exists before the
		// typed lists overwrite them by index.
		answerCardList = new ArrayList<AnswerCard>(exam_examsum);
		for (int i = 0; i < exam_examsum; i++) { 
			AnswerCard answerCard = new AnswerCard();
			answerCard.setFSortCode(i+1);
			answerCardList.add(answerCard);
		}
		
		try {
			for (int i = 0; i < jsonArray_singleList.length(); i++) {
				JSONObject jsonObject_single = jsonArray_singleList.getJSONObject(i);
				// 单选题目
				int FSortCode = jsonObject_single.getInt("order"); // 单选的题是第几题
				String FUserAnswer = jsonObject_single.getString("my_answer"); // 答案
				int FQuestionMark = jsonObject_single.getInt("mark");
				// An order of 0 or one greater than the total throws IndexOutOfBoundsException
				// from set, and that aborts the rest of this method.
				int indext = FSortCode - 1; // 题目下标
				AnswerCard answerCard = new AnswerCard();
				answerCard.setFSortCode(FSortCode);
				answerCard.setTAG(FQuestionMark);
				answerCard.setAnswer(FUserAnswer);
				// The card is replaced, not updated. If two lists share an order, the later loop
				// wins, in the sequence single, multi, judge, qa, fill, line.
				answerCardList.set(indext, answerCard);
			}
				 
			for (int i = 0; i < jsonArray_multiList.length(); i++) {
				JSONObject jsonObject_multiL = jsonArray_multiList.getJSONObject(i);
				// 多选题目
				int FSortCode = jsonObject_multiL.getInt("order"); // 多选的题是第几题
				String FUserAnswer = jsonObject_multiL.getString("my_answer"); // 答案
				int FQuestionMark = jsonObject_multiL.getInt("mark");
				int indext = FSortCode - 1; // 题目下标
				AnswerCard answerCard = new AnswerCard();
				answerCard.setFSortCode(FSortCode);
				answerCard.setTAG(FQuestionMark);
				answerCard.setAnswer(FUserAnswer);
				answerCardList.set(indext, answerCard);
			} 
			for (int i = 0; i < jsonArray_judgeList.length(); i++) {
				JSONObject jsonObject_judge = jsonArray_judgeList.getJSONObject(i);
				// 判断题目
				int FSortCode = jsonObject_judge.getInt("order"); // 判断题目是第几题
				String FUserAnswer = jsonObject_judge.getString("my_answer"); // 答案
				int FQuestionMark = jsonObject_judge.getInt("mark");
				int indext = FSortCode - 1; // 题目下标
				AnswerCard answerCard = new AnswerCard();
				answerCard.setFSortCode(FSortCode);
				answerCard.setTAG(FQuestionMark);
				answerCard.setAnswer(FUserAnswer);
				answerCardList.set(indext, answerCard); 
			} 
			for (int i = 0; i < jsonArray_contentList.length(); i++) {
				JSONObject jsonObject_judge = jsonArray_contentList.getJSONObject(i);
				// 问答题目
				int FSortCode = jsonObject_judge.getInt("order");
				String FUserAnswer = jsonObject_judge.getString("my_answer");
				int FQuestionMark = jsonObject_judge.getInt("mark");
				int indext = FSortCode - 1; // 题目下标
				AnswerCard answerCard = new AnswerCard();
				answerCard.setFSortCode(FSortCode);
				answerCard.setTAG(FQuestionMark);
				answerCard.setAnswer(FUserAnswer);
				answerCardList.set(indext, answerCard); 
				// Set inside the loop, so an empty qa_list leaves the flag false.
				hasSubjectiveQuestions = true;
			} 
			for (int i = 0; i < jsonArray_fillsList.length(); i++) {
				JSONObject jsonObject_judge = jsonArray_fillsList.getJSONObject(i);
				// 填空题目
				int FSortCode = jsonObject_judge.getInt("order");
				String FUserAnswer = jsonObject_judge.getString("my_answer");
				int FQuestionMark = jsonObject_judge.getInt("mark");
				int indext = FSortCode - 1; // 题目下标
				AnswerCard answerCard = new AnswerCard();
				answerCard.setFSortCode(FSortCode);
				answerCard.setTAG(FQuestionMark);
				answerCard.setAnswer(FUserAnswer);
				answerCardList.set(indext, answerCard); 
			} 
			for (int i = 0; i < jsonArray_linetList.length(); i++) {
				JSONObject jsonObject_linetList = jsonArray_linetList.getJSONObject(i);
				// 连线题目
				int FSortCode = jsonObject_linetList.getInt("order");
				String FUserAnswer = jsonObject_linetList.getString("my_answer");
				int FQuestionMark = jsonObject_linetList.getInt("mark");
				int indext = FSortCode - 1; // 题目下标
				AnswerCard answerCard = new AnswerCard();
				answerCard.setFSortCode(FSortCode);
				answerCard.setTAG(FQuestionMark);
				answerCard.setAnswer(FUserAnswer);
				answerCardList.set(indext, answerCard); 
			}
			// Only reached when every list parsed. A JSONException part way through leaves some
			// cards filled and the total label unset.
			exam_total_num_tv.setText("/" + answerCardList.size());
		} catch (JSONException e) {
			e.printStackTrace();  
			Toast.makeText(context, R.string.exam_activity_init_fail_tips, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 控件的初始化
	 */
	private void initView() {
		backButton = (Button) findViewById(R.id.left_btn);
		// The back button is forced visible, but clicks are handled on left_btn_layout.
		backButton.setVisibility(View.VISIBLE);

		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText(context.getString(R.string.train_detail_tab_exam));
		
		exam_answercard_button = (LinearLayout) findViewById(R.id.exam_answercard_button);
		
		exam_commit_button = (LinearLayout) findViewById(R.id.exam_commit_button);
		
		exam_activity_countdown_tv = (TimeTextView) findViewById(R.id.exam_activity_countdown_tv);
		
		exam_activity_refresdata_linlay = (LinearLayout) findViewById(R.id.exam_activity_refresdata_linlay);
		
		exam_activity_pager = (ViewPager) findViewById(R.id.exam_activity_pager);
		
		exam_answer_ll = (LinearLayout)findViewById(R.id.exam_answer_ll);
		exam_answer_text = (TextView)findViewById(R.id.exam_answer_text);
		// The selected-answer bar starts hidden and appears only when selectAnswer is called.
		exam_answer_ll.setVisibility(View.GONE);
		anim_2 = AnimationUtils.loadAnimation(context, R.anim.answer_select);
		
		exam_current_num_tv = (TextView) findViewById(R.id.exam_current_num_tv);
		// Page numbers are 1-based, matching onPageSelected's position+1.
		exam_current_num_tv.setText("1");

		exam_total_num_tv = (TextView) findViewById(R.id.exam_total_num_tv);
	}
	

	private void initListener() {
		left_btn_layout.setOnClickListener(this);
		exam_answercard_button.setOnClickListener(this);
		exam_commit_button.setOnClickListener(this);
		anim_2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			// Clears and hides the bar once the animation finishes, and re-enables clearing on
			// page change.
			@Override
			public void onAnimationEnd(Animation animation) {
				exam_answer_ll.setVisibility(View.GONE);
				exam_answer_text.setText("");
				issub = true;
			}
		});
		exam_activity_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// While animAnswer's animation is running, issub is false, so the bar is left for
				// the animation to clear.
				if(issub){
					exam_answer_text.setText("");
					exam_answer_ll.setVisibility(View.GONE);
				}
				exam_current_num_tv.setText(String.valueOf(position+1));
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int status) {
				
			}
		});
		exam_activity_countdown_tv.setOnTimeEndListener(new TimeTextView.OnTimeEndListener() {
			@Override
			public void timeEnd() {
				Toast.makeText(context, context.getString(R.string.exam_time_out_tips), Toast.LENGTH_SHORT).show();// 结束时间
				Intent intent = new Intent(context, ExamResultActivity.class);
				intent.putExtra("FRecordld", paperId);

				intent.putExtra("hasSubjectiveQuestions", hasSubjectiveQuestions);
				context.startActivity(intent);
				
				finish();

				if (AnswerCardActivity.answerCardInstance != null) {
					AnswerCardActivity.answerCardInstance.finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The back area goes through the same double-press check as the hardware back key.
		if (v == left_btn_layout) {
			exitExam();
		} else if (v == exam_answercard_button) {
			Intent intent = new Intent(context, AnswerCardActivity.class);
			// The cast holds because initExamStatus creates answerCardList as an ArrayList.
			// Request code 10010 is matched in onActivityResult.
			intent.putParcelableArrayListExtra("answerCardList", (ArrayList<? extends Parcelable>) answerCardList);
			intent.putExtra("FRecordld", paperId);

			intent.putExtra("hasSubjectiveQuestions", hasSubjectiveQuestions);
			startActivityForResult(intent, 10010); 
		} else if (v == exam_commit_button) {
			// 提交考试
			if (answerCardList == null) {
				return;
			}
			boolean hasUnanser = false;
			for(AnswerCard answerCard : answerCardList){
				// A tag of 0 marks an unanswered question, and the scan stops at the first one it
				// finds.
				if(answerCard.getTAG() == 0){ // 有未作答
					hasUnanser = true;
					break;
				}
			}
			if(hasUnanser){
				Toast.makeText(context, "还有未答的题目.", Toast.LENGTH_SHORT).show();
				// With questions still unanswered, the user is sent to the answer card instead of
				// the result screen.
				Intent intent = new Intent(context, AnswerCardActivity.class);
				intent.putParcelableArrayListExtra("answerCardList", (ArrayList<? extends Parcelable>) answerCardList);
				intent.putExtra("FRecordld", paperId);

				intent.putExtra("hasSubjectiveQuestions", hasSubjectiveQuestions);
				startActivityForResult(intent, 10010); 
				return;
			}
			// Opens the result screen directly once every card has a non-zero tag. No answers are
			// sent from here.
			Intent intent = new Intent(context, ExamResultActivity.class);
			intent.putExtra("FRecordld", paperId);

			intent.putExtra("hasSubjectiveQuestions", hasSubjectiveQuestions);
			context.startActivity(intent);
			((Activity)context).finish();
		}
	}
	
	public void selectAnswer(boolean add, String...answerStr){
		// Shown first, then hidden again at the end if the resulting text is blank.
		exam_answer_ll.setVisibility(View.VISIBLE);
		String text = (String) exam_answer_text.getText();
		if(add){
			StringBuilder builder = new StringBuilder("");
			if(answerStr != null && answerStr.length > 0){
				if(!StringUtils.isBlank(text)){
					// Splits the current text into single characters, merges in the new letters
					// without duplicates and sorts them. For example, current "AC" plus "B"
					// becomes "ABC", and adding "A" again leaves "ABC".
					List<String>  tlist = new ArrayList<String>(Arrays.asList(text.split("")));
					
					for(String str:answerStr){
						if(!tlist.contains(str))
							tlist.add(str);
					}
					
					Collections.sort(tlist);
					
					for(String str:tlist){
						builder.append(str);
					}
				}else{
					// This sorts the caller's array in place before joining it.
					Arrays.sort(answerStr);
					for(String str:answerStr){
						builder.append(str);
					}
				}
			}
			// Adding with no letters leaves the builder empty, which clears the text and hides the
			// bar.
			exam_answer_text.setText(builder.toString());
		}else{
			if(!StringUtils.isBlank(text)){
				for(String str:answerStr){
					// Removes every occurrence of each given letter. For example, "ABC" with "B"
					// removed becomes "AC".
					text = text.replace(str, "");
				}
				exam_answer_text.setText(text);
			}
		}
		if(StringUtils.isBlank((String)exam_answer_text.getText())){
			exam_answer_ll.setVisibility(View.GONE);
		}
		exam_answer_ll.invalidate();
	}
	
	public void animAnswer(){
		// Blocks page-change clearing until the animation listener sets issub back to true.
		issub = false;
		exam_answer_ll.startAnimation(anim_2);
	}
	
	public ViewPager getViewPager(){
		return exam_activity_pager;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 10010: // 答题卡传送数据
			// Result 10010 carries the chosen question's sortCode (default 1) and smooth-scrolls
			// to page sortCode-1. Result 10011 means the exam was submitted from the answer card,
			// so the timer is ended and this screen closes.
			if (resultCode == 10010) {
				int sortCode = intent.getIntExtra("sortCode", 1);
				exam_activity_pager.setCurrentItem(sortCode-1, true);
			}else if(resultCode == 10011){ // 提交结束
				exam_activity_countdown_tv.setEnd(true);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is told to end here too, so it is not left running after the screen is
		// destroyed.
		exam_activity_countdown_tv.setEnd(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		switch (keyCode) {
		// The menu key is consumed and does nothing.
		case KeyEvent.KEYCODE_MENU:
			b = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			// Only the key-down event starts the exit check; the key-up goes to the default
			// handling.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				exitExam();
				b = true;
			} else {
				b = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			b = super.onKeyDown(keyCode, event);
			break;
		}
		return b;
	}
	
	private void exitExam(){
		// The first request, or one more than 3000 ms after the last prompt, only shows the
		// prompt. A second request within 3000 ms ends the timer and closes the screen. For
		// example, requests at 10,000 and 12,000 ms exit, while 10,000 and 14,500 ms prompt again.
		if ((System.currentTimeMillis() - exitTime) > 3000) {
			Toast.makeText(getApplicationContext(), getString(R.string.exit_exam_tips), Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			exam_activity_countdown_tv.setEnd(true);
			finish();
		}
	}
}
