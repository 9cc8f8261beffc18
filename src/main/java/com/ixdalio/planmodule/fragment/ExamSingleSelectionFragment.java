/*
 * Renders one single-choice exam question from a question object, an options array and a score
 * object, and writes the learner's choice into the answer-card list that the host ExamActivity
 * owns. newInstance keeps the three JSON values both as fields and as string arguments, so
 * onCreate can rebuild them when the fragment is recreated without its fields. onCreateView reads
 * the question's order, text, score and id, then restores any saved answer and mark from the card
 * at position order - 1. It then builds one radio button per option. Choosing an option or
 * toggling the mark checkbox updates that shared card and uploads it through putExamAnswerByNet;
 * choosing an option also moves the pager on, and on the last question it opens
 * AnswerCardActivity.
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
import android.widget.LinearLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamSingleSelectionFragment extends Fragment {

    private String TAG = "ExamSingleSelectionFragment";

    /**
     * Option objects; each is read for its "code" (the stored answer value) and its "choice" (the
     * display text).
     */
    private JSONArray answerArray;
    private JSONObject jsonObject;
    /**
     * Read only for its "score" key, which is shown in the score label.
     */
    private JSONObject jsonObject_score;
    private Context context;
    private ExamActivity examActivity;
    /**
     * Card for this question, taken from the activity's list or created lazily by either listener.
     * Both listeners change this same object, so an answer and a mark are kept together on it.
     */
    private AnswerCard answerCard;
    /**
     * The list is obtained from ExamActivity and is indexed by order - 1, so card changes made
     * here are seen by the activity and by AnswerCardActivity.
     */
    private List<AnswerCard> answerCards;
    private String paperId;
    private boolean hasSubjectiveQuestions;

    /**
     * Each value is also stored as a string argument, so onCreate can parse it back after the
     * system recreates the fragment with its fields unset.
     */
    public static Fragment newInstance(JSONObject jsonObject, JSONArray answerArray, JSONObject jObject_score) {
        ExamSingleSelectionFragment fragment = new ExamSingleSelectionFragment();
        fragment.jsonObject = jsonObject;
        fragment.answerArray = answerArray;
        fragment.jsonObject_score = jObject_score;
        Bundle args = new Bundle();
        args.putString("jsonObject", jsonObject.toString());
        args.putString("answerArray", answerArray.toString());
        args.putString("jsonObject_score", jObject_score.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * sortCode is 1-based, so order 3 writes index 2. When the index is not below the list size,
     * the write is skipped and only the local card changes.
     */
    private void setAnswerCard(int sortCode, AnswerCard card) {
        if (answerCards != null && sortCode - 1 < answerCards.size()) {
            answerCards.set(sortCode - 1, card);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are parsed only when the fields are empty, so an instance built by newInstance
        // in this process keeps its objects. If parsing fails, the fields after the failing one
        // stay null.
        if (jsonObject == null && args != null) {
            try {
                jsonObject = new JSONObject(args.getString("jsonObject"));
                answerArray = new JSONArray(args.getString("answerArray"));
                jsonObject_score = new JSONObject(args.getString("jsonObject_score"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //初始化 context 对象
        context = getActivity();

        if (context != null) {
            // The host must be an ExamActivity, because every later read of paper data, cards and
            // the pager goes through this cast reference.
            examActivity = (ExamActivity) context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;

        // Any missing key throws JSONException, which the catch below only prints. The method then
        // returns null if the failure came before inflation, or a partly built view if it came
        // after.
        try {
            /**
             * 题目顺序
             */
            final int FSortCode = jsonObject.getInt("order");
            /**
             * 题目信息
             */
            String FQuestionInfo = jsonObject.getString("question");
            /**
             * 题目分数
             */
            String FQuestionScore = jsonObject_score.getString("score");
            /**
             * 题目ID
             */
            final String FUserpapersId = jsonObject.getString("id");

            /**
             * 题目答案
             */
            String FUserAnswer = "";
            /**
             * 答题卡状态
             */
            int FQuestionMark = 0;

            //获取试卷ID
            paperId = examActivity.getPaperId();

            hasSubjectiveQuestions = examActivity.isHasSubjectiveQuestions();

            answerCards = examActivity.getAnswerCardList();

            // The saved state is restored only when the activity already has cards. Order 1 reads
            // index 0.
            if (answerCards != null && answerCards.size() > 0) {
                answerCard = answerCards.get(FSortCode - 1);

                /**
                 * 题目答案
                 */
                FUserAnswer = answerCard.getAnswer();
                /**
                 * 答题卡状态
                 */
                FQuestionMark = answerCard.getTAG();
            }

            view = inflater.inflate(R.layout.exam_single_selection_fragment, null);

            //VIEW初始化
            final TextView single_selection_subject_score_tv = (TextView) view.findViewById(R.id.single_selection_subject_score_tv);
            // For example, a score of "5" is shown as "5分".
            single_selection_subject_score_tv.setText(String.format("%1$s分", FQuestionScore));

            final TextView single_selection_subject_tv = (TextView) view.findViewById(R.id.single_selection_subject_tv);
            single_selection_subject_tv.setText(FQuestionInfo);

            final RadioGroup single_selection_answer_rg = (RadioGroup) view.findViewById(R.id.single_selection_answer_rg);

            final CheckBox single_selection_questmark_cb = (CheckBox) view.findViewById(R.id.single_selection_questmark_cb);
            // TAG 2 marks the question. The checkbox is set before its listener is attached, so
            // restoring the mark does not trigger an upload.
            if (FQuestionMark == 2) {
                single_selection_questmark_cb.setChecked(true);
            }

            // Checking sets TAG 2 and unchecking sets TAG 1, whether or not an answer has been
            // chosen. The card is then stored in the list and uploaded.
            single_selection_questmark_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    if (answerCard == null) {
                        answerCard = new AnswerCard();
                    }

                    //判断CHECKBOX状态
                    if (isChecked) {
                        answerCard.setTAG(2);

                        setAnswerCard(FSortCode, answerCard);
                    } else {
                        answerCard.setTAG(1);

                        setAnswerCard(FSortCode, answerCard);
                    }
                    examActivity.putExamAnswerByNet(answerCard, FUserpapersId);

                }
            });
            // One RadioButton is added per option, in array order, inside the RadioGroup; the
            // group keeps only one of them checked.
            for (int i = 0; i < answerArray.length(); i++) {
                final JSONObject answerObj = answerArray.getJSONObject(i);

                RadioButton radioButton = new RadioButton(context);

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 20);

                radioButton.setLayoutParams(params);
                // An empty drawable replaces the radio indicator, so the selection shows only
                // through the background resource and the text colour selector.
                radioButton.setButtonDrawable(new BitmapDrawable());
                radioButton.setPadding(15, 15, 15, 15);
                radioButton.setBackgroundResource(R.drawable.train_list_item_bg);

                Resources resource = getResources();
                ColorStateList csl = resource.getColorStateList(R.drawable.choose_text_color_selector);
                radioButton.setTextColor(csl);

                final String answerFSortCode = answerObj.getString("code");

                // Line breaks are removed from the choice text. For example, code "A" with choice
                // "Yes" is shown as "A、Yes".
                radioButton.setText(answerFSortCode + "、" + answerObj.getString("choice").replaceAll("\\n", ""));
                single_selection_answer_rg.addView(radioButton);

                // The saved answer is checked before the listener is attached, so restoring it
                // does not advance the pager or upload again.
                if (FUserAnswer.equals(answerFSortCode)) {
                    radioButton.setChecked(true);
                }

                // Only the newly checked button acts; the button the group unchecks at the same
                // time gets isChecked false and does nothing.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {

                            //实例化对象
                            if (answerCard == null) {
                                answerCard = new AnswerCard();
                            }
                            answerCard.setAnswer(answerFSortCode);
                            answerCard.setFSortCode(FSortCode);

                            // The TAG follows the current checkbox state, so choosing an answer
                            // keeps an existing mark (2) and otherwise records the question as
                            // answered (1).
                            if (single_selection_questmark_cb.isChecked()) {
                                answerCard.setTAG(2);
                            } else {
                                answerCard.setTAG(1);
                            }
                            setAnswerCard(FSortCode, answerCard);

                            examActivity.selectAnswer(isChecked, answerFSortCode);

                            examActivity.animAnswer();


                            // The question counts as the last one when its order equals the list
                            // size, for example order 20 of 20. In that case the full card list,
                            // the paper id and the subjective flag are sent to AnswerCardActivity,
                            // and its result returns to the host activity under request code
                            // 10010.
                            if (answerCards != null && FSortCode == answerCards.size()) {
                                Toast.makeText(context, "已经是最后一题.", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(context, AnswerCardActivity.class);
                                intent.putParcelableArrayListExtra("answerCardList", (ArrayList<? extends Parcelable>) answerCards);
                                intent.putExtra("FRecordld", paperId);
                                intent.putExtra("hasSubjectiveQuestions",hasSubjectiveQuestions);
                                getActivity().startActivityForResult(intent, 10010);
                            }

                            // The message is delivered 200 ms later. It then sets the pager to the
                            // item index equal to this question's order.
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    ViewPager viewPager = examActivity.getViewPager();
                                    viewPager.setCurrentItem(FSortCode, true);
                                }
                            }.sendEmptyMessageDelayed(0, 200);

                            // The card is uploaded after the local list has been updated, so the
                            // list and the request carry the same answer and TAG.
                            examActivity.putExamAnswerByNet(answerCard, FUserpapersId);


                        }
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }
}
