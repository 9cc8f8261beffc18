/*
 * Maps one page index across six question lists laid back to back and returns a new fragment for
 * the question found there. The order is single choice, multiple choice, fill, judge, line and
 * question-answer. getItem tests each non-empty list's cumulative range in turn and subtracts the
 * lengths of the lists before it to get the index inside that list. It passes the question along
 * with a score object copied from the matching summary key. The page count comes from exam_examsum
 * rather than from the lists, and a position that no range claims yields an empty Fragment.
 */
package com.ixdalio.planmodule.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixdalio.planmodule.fragment.ExamContentFragment;
import com.ixdalio.planmodule.fragment.ExamFillsFragment;
import com.ixdalio.planmodule.fragment.ExamJudgeFragment;
import com.ixdalio.planmodule.fragment.ExamLineFragment;
import com.ixdalio.planmodule.fragment.ExamMultiSelectionFragment;
import com.ixdalio.planmodule.fragment.ExamSingleSelectionFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：考试题目分页Adapter
 */
public class ExamSubjectPageViewAdapter extends FragmentPagerAdapter {
    private JSONArray jsonArray_singleList;
    private JSONArray jsonArray_multiList;
    private JSONArray jsonArray_judgeList;
    private JSONArray jsonArray_fillsList;
    private JSONArray jsonArray_contentList;
    private JSONArray jsonArray_linetList;
    /**
     * Holds per-type score settings under the keys single, multiple, fill, judge, line and qa.
     */
    private JSONObject jsonObject_summary;
    /**
     * Scratch values overwritten in each getItem call. They keep only the last page's choices and
     * score, and nothing here reads them afterwards.
     */
    private JSONObject jsonObject_choices;
    private JSONObject jsonObject_score;
    /**
     * Number of pages reported to the pager, taken as given and not checked against the lists'
     * total.
     */
    private int exam_examsum;

    /**
     * The constructor takes the content list before the fills list, while the pages put fills
     * before judge and content last.
     */
    public ExamSubjectPageViewAdapter(FragmentManager fm, int exam_examsum, JSONArray jsonArray_singleList, JSONArray jsonArray_multiList, JSONArray jsonArray_judgeList, JSONArray jsonArray_contentList, JSONArray jsonArray_fillsList, JSONArray jsonArray_linetList, JSONObject jsonObject_summary) {
        super(fm);
        this.exam_examsum = exam_examsum;
        this.jsonArray_singleList = jsonArray_singleList;
        this.jsonArray_multiList = jsonArray_multiList;
        this.jsonArray_judgeList = jsonArray_judgeList;
        this.jsonArray_fillsList = jsonArray_fillsList;
        this.jsonArray_contentList = jsonArray_contentList;
        this.jsonArray_linetList = jsonArray_linetList;
        this.jsonObject_summary = jsonObject_summary;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Example with 3 single, 2 multiple, 1 fill, 4 judge, 0 line and 2 content questions:
        // pages 0-2 are single, 3-4 multiple, 5 fill, 6-9 judge and 10-11 content. Position 7
        // gives judge index 7-6=1.
        if (jsonArray_singleList != null && jsonArray_singleList.length() > 0) {
            //单选 多选 选项放在choies 中 list字段中
            //得到单选每个问题实体
            try {
                if (position < jsonArray_singleList.length()) {
                    JSONObject singleObject = jsonArray_singleList.getJSONObject(position);
                    jsonObject_choices = singleObject.getJSONObject("choices");
                    // The summary entry is turned into text and parsed again, so each fragment
                    // gets its own JSONObject instead of the one held inside the summary.
                    jsonObject_score = new JSONObject(jsonObject_summary.get("single").toString());
                    fragment = ExamSingleSelectionFragment.newInstance(singleObject, jsonObject_choices.getJSONArray("list"),jsonObject_score);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray_multiList != null && jsonArray_multiList.length() > 0) {
            try {
                // From here on, the range tests read the lengths of every earlier list. Those
                // lists are expected to be non-null whenever a later list is non-empty.
                if (position < (jsonArray_singleList.length() + jsonArray_multiList.length())
                        && position >= jsonArray_singleList.length()) {
                    JSONObject multiObject = jsonArray_multiList.getJSONObject(position - jsonArray_singleList.length());
                    jsonObject_choices = multiObject.getJSONObject("choices");
                    jsonObject_score = new JSONObject(jsonObject_summary.get("multiple").toString());
                    fragment = ExamMultiSelectionFragment.newInstance(multiObject, jsonObject_choices.getJSONArray("list"),jsonObject_score);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Fill questions carry no choices list, so only the question and its score object are
        // passed.
        if (jsonArray_fillsList != null && jsonArray_fillsList.length() > 0) {
            try {
                if (position < (jsonArray_singleList.length() + jsonArray_multiList.length() + jsonArray_fillsList.length())
                        && position >= (jsonArray_singleList.length() + jsonArray_multiList.length())) {
                    int index = position - (jsonArray_singleList.length() + jsonArray_multiList.length());
                    jsonObject_score = new JSONObject(jsonObject_summary.get("fill").toString());
                    fragment = ExamFillsFragment.newInstance(jsonArray_fillsList.getJSONObject(index),jsonObject_score);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray_judgeList != null && jsonArray_judgeList.length() > 0) {
            //判断题
            try {
                if (position < (jsonArray_singleList.length() + jsonArray_multiList.length()+jsonArray_fillsList.length()+
                        jsonArray_judgeList.length())
                        && position >= (jsonArray_singleList.length() + jsonArray_multiList.length()+jsonArray_fillsList.length())) {
                    int index = position - (jsonArray_singleList.length() + jsonArray_multiList.length()+jsonArray_fillsList.length());
                    jsonObject_score = new JSONObject(jsonObject_summary.get("judge").toString());
                    fragment = ExamJudgeFragment.newInstance(jsonArray_judgeList.getJSONObject(index),jsonObject_score);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //连线
        if (jsonArray_linetList != null && jsonArray_linetList.length() > 0) {
            try {
                if (position < (jsonArray_singleList.length() + jsonArray_multiList.length()+jsonArray_fillsList.length()+
                        jsonArray_judgeList.length()+jsonArray_linetList.length())
                        && position >= (jsonArray_singleList.length() + jsonArray_multiList.length()+jsonArray_fillsList.length()+
                        jsonArray_judgeList.length())) {
                    int index = position - (jsonArray_singleList.length() + jsonArray_multiList.length()+jsonArray_fillsList.length()+
                            jsonArray_judgeList.length());
                    JSONObject lineObject=jsonArray_linetList.getJSONObject(index);
                    jsonObject_choices = lineObject.getJSONObject("choices");
                    jsonObject_score = new JSONObject(jsonObject_summary.get("line").toString());
                    fragment = ExamLineFragment.newInstance(lineObject, jsonObject_choices.getJSONArray("list"),jsonObject_score);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray_contentList != null && jsonArray_contentList.length() > 0) {
            //问答题
            try {
                if (position < (jsonArray_singleList.length() + jsonArray_multiList.length()+jsonArray_fillsList.length()+
                        jsonArray_judgeList.length()+jsonArray_linetList.length()+jsonArray_contentList.length())
                        && position >= (jsonArray_singleList.length() + jsonArray_multiList.length()+jsonArray_fillsList.length()+
                        jsonArray_judgeList.length()+jsonArray_linetList.length())) {
                    int index = position - (jsonArray_singleList.length() + jsonArray_multiList.length()+jsonArray_fillsList.length()+
                            jsonArray_judgeList.length()+jsonArray_linetList.length());
                    jsonObject_score = new JSONObject(jsonObject_summary.get("qa").toString());
                    fragment = ExamContentFragment.newInstance(jsonArray_contentList.getJSONObject(index),jsonObject_score);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty page is shown when no range contains position or a JSON error was caught.
        if (fragment == null) {
            fragment = new Fragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // If this exceeds the lists' total, the extra pages are blank; if it is smaller, the last
        // questions are never reached.
        return exam_examsum;
    }
}
