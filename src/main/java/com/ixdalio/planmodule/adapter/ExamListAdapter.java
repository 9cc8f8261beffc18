/*
 * Binds a list of Exam entries to list rows and runs the flow that starts an exam from a row.
 * getView fills a row from one Exam. It picks the status icon and countdown text, decides whether
 * the go-exam area and the remaining-attempt count appear, and wires that area to checkExamStatus.
 * The action in the status response leads to a toast, to the start dialog (showAccountAlert) or to
 * the continue/expired dialog (chooseExamAlert). From the continue dialog a paper can be submitted
 * through submitPaperByNet, which again ends in the start dialog. Both dialogs share one Dialog
 * field, and ExamActivity is launched with the exam id and duration as extras.
 */
package com.ixdalio.planmodule.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.activity.ExamActivity;
import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.entity.Exam;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.planmodule.utils.PreferenceUtils;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.Utils;
import com.ixdalio.planmodule.utils.https.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：考试列表Adapter
 */
public class ExamListAdapter extends BaseAdapter {
    private String TAG = "ExamListAdapter";
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Exam> examlist;
    /**
     * Points at the holder of the row most recently bound in getView. setExamSum writes through
     * it, so setExamSum must be called during that same getView call.
     */
    ViewHolder holder;
    /**
     * Created lazily and shared by chooseExamAlert and showAccountAlert. Only one exam dialog
     * exists per adapter, and opening the second one replaces the first one's content.
     */
    Dialog dialog;


    /**
     * Toast text used when the status response carries a nonzero status.
     */
    private String backString = "请求失败,稍后重试";
    /**
     * Overwritten by each getView binding, by each click and by chooseExamAlert. submitPaperByNet
     * reads it at call time, so its value depends on which of these ran last.
     */
    private int examDuration;

    /**
     * Starts with an empty list and reads the logged-in user once. Every click handler checks that
     * value for blankness before sending anything.
     */
    public ExamListAdapter(Context c) {
        context = c;
        layoutInflater = LayoutInflater.from(c);
        examlist = new ArrayList<Exam>();
        //获得当前用户信息
        loginName = new PreferenceUtils(c).getToBUser();
    }

    public List<Exam> getExamlist() {
        return examlist;
    }

    /**
     * Replaces the list reference itself and does not call notifyDataSetChanged, so the list view
     * changes only when the caller triggers a refresh. A null list is accepted because getCount
     * then reports zero.
     */
    public void setExamlist(List<Exam> examlist) {
        this.examlist = examlist;
    }

    @Override
    public int getCount() {
        return examlist == null ? 0 : examlist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // View-holder pattern: a new row is inflated and its child views are cached in its tag,
        // while a recycled row reuses that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the layout's root layout parameters are not taken from the list.
            convertView = layoutInflater.inflate(R.layout.exam_list_item, null);
            holder.myexamlist_examstatus_iv = (Button) convertView.findViewById(R.id.myexamlist_examstatus_iv);
            holder.myexamlist_examname_tv = (TextView) convertView.findViewById(R.id.myexamlist_examname_tv);
            holder.myexamlist_datetime_tv = (TextView) convertView.findViewById(R.id.myexamlist_datetime_tv);
            holder.myexamlist_testperiod_tv = (TextView) convertView.findViewById(R.id.myexamlist_testperiod_tv);
            holder.myexamlist_highscore_tv = (TextView) convertView.findViewById(R.id.myexamlist_highscore_tv);
            holder.myexamlist_count_tv = (TextView) convertView.findViewById(R.id.myexamlist_count_tv);
            holder.myexamlist_score_tv = (TextView) convertView.findViewById(R.id.myexamlist_score_tv);
            holder.myexam_goexam_rellay = (RelativeLayout) convertView.findViewById(R.id.myexam_goexam_rellay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position is expected to lie within examlist, since getCount reports that list's size.
        final Exam tabExamInfo = examlist.get(position);
        final String ExamName = tabExamInfo.getName();//获得name
        holder.myexamlist_examname_tv.setText(ExamName);// 考试名字
        final int FExamDuration = tabExamInfo.getDuration();//获得考试时长
        holder.myexamlist_testperiod_tv.setText(String.format(context.getString(R.string.exam_time_lable), String.valueOf(FExamDuration)));
        double FPassScores = tabExamInfo.getPass_scores();//合格分数
        // The pass score is cast to int before formatting, so 59.9 is shown as 59.
        holder.myexamlist_score_tv.setText(String.format(context.getString(R.string.exam_score_lable), String.valueOf((int) FPassScores)));//合格分数
        int FRetestTimes = tabExamInfo.getRetest_remains();//允许的参与次数
        String examEndTime = tabExamInfo.getOpen_till();
        String examBegintime = tabExamInfo.getBegin_at();
        String time = tabExamInfo.getStatus();
        // Status "0" counts down to the start time and "1" shows no countdown. Any other value,
        // including null, counts down to the end time. Only the first element of the CalcTimes
        // result is shown.
        if ("0".equals(time)) {
            long[] times = Utils.CalcTimes(examBegintime.toString());//开始时间 倒计时
            holder.myexamlist_datetime_tv.setText(String.format(context.getString(R.string.train_detail_timeview_title_start_lable), String.valueOf(times[0])));
        } else {
            if (!"1".equals(time)) {
                long[] times = Utils.CalcTimes(examEndTime.toString());//结束时间 倒计时
                holder.myexamlist_datetime_tv.setText(String.format(context.getString(R.string.train_detail_timeview_title_finish_lable), String.valueOf(times[0])));
            }
        }
        // The optional parts are reset on every bind because rows are recycled. Without the reset,
        // a row reused from a waiting or makeup exam would keep its go-exam area and count.
        holder.myexam_goexam_rellay.setVisibility(View.GONE);
        holder.myexamlist_datetime_tv.setVisibility(View.VISIBLE);
        holder.myexamlist_highscore_tv.setVisibility(View.VISIBLE);
        holder.myexamlist_count_tv.setVisibility(View.GONE);

        double highScore = tabExamInfo.getScore();
        // The high score is formatted as a double, so 85 is shown as 85.0.
        holder.myexamlist_highscore_tv.setText(String.format(context.getString(R.string.exam_max_lable), String.valueOf(highScore)));// 获的最高分数

        //根据考试状态，显示不同的图片
        if (time != null && !"0".equals(time)) {
            // Statuses 2 and 5 are the only ones that show the go-exam area and remaining count.
            // Status 1 also hides the countdown, and status 2 hides the high score.
            if ("1".equals(time)) {//已完成
                holder.myexamlist_examstatus_iv.setBackgroundResource(R.drawable.exam_status_finished);
                holder.myexamlist_datetime_tv.setVisibility(View.GONE);
            } else if ("2".equals(time)) {//等待
                holder.myexamlist_examstatus_iv.setBackgroundResource(R.drawable.exam_status_waiting);
                //参加考试按钮
                holder.myexam_goexam_rellay.setVisibility(View.VISIBLE);
                setExamSum(FRetestTimes);
                // 隐藏最高分数
                holder.myexamlist_highscore_tv.setVisibility(View.GONE);
            } else if ("3".equals(time)) {//合格
                holder.myexamlist_examstatus_iv.setBackgroundResource(R.drawable.exam_status_passed);
            } else if ("4".equals(time)) {//不合格
                holder.myexamlist_examstatus_iv.setBackgroundResource(R.drawable.exam_status_unpassed);
            } else if ("5".equals(time)) {//补考
                holder.myexamlist_examstatus_iv.setBackgroundResource(R.drawable.exam_status_makeup);
                //参加考试按钮
                holder.myexam_goexam_rellay.setVisibility(View.VISIBLE);
                setExamSum(FRetestTimes);
            }
        }

        final String examId = tabExamInfo.getId();
        // Records the duration of the row just bound. The click handler sets it again from its own
        // row before requesting, so the request carries the clicked exam's duration.
        examDuration = tabExamInfo.getDuration();
        //参加考试
        holder.myexam_goexam_rellay.setOnClickListener(new View.OnClickListener() {//跳转考试

            @Override
            public void onClick(View v) {
                if (StringUtils.isBlank(loginName)) {
                    ToastUtils.showToast(context, "用户信息为空.");
                    return;
                }
                // The status request is sent only when the network check passes; otherwise a tip
                // toast is the only effect.
                if (NetUtil.isNetworkAvalibleService(context)) {
                    // 使用被点击条目的考试时长
                    examDuration = FExamDuration;
                    checkExamStatus(loginName, examId, examDuration);
                } else {
                    Toast.makeText(context, context.getString(R.string.exam_online_tips), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }

    /**
     * 显示剩余考试次数
     * @param FRetestTimes
     */
    private void setExamSum(int FRetestTimes) {
        // Works on the shared holder field, so it applies to the row currently being bound. A
        // value of -1 is shown as the exam_not_times_lable text; any other value, e.g. 3, is shown
        // as the number.
        holder.myexamlist_count_tv.setVisibility(View.VISIBLE);
        if (FRetestTimes == -1) {
            holder.myexamlist_count_tv.setText(String.format(context.getString(R.string.exam_times_lable), context.getString(R.string.exam_not_times_lable)));
        } else {
            holder.myexamlist_count_tv.setText(String.format(context.getString(R.string.exam_times_lable), String.valueOf(FRetestTimes)));
        }
    }


    /**
     * Sent as the user name with both the status request and the submit request.
     */
    private String loginName;//当前用户名


    /**
     * 参加考试前查询考试状态
     *
     * @param userName
     */
    public void checkExamStatus(String userName, final String examId, final int examDuration) {
        // The progress dialog is toggled once in onPreGet and once in onPostGet, so each call
        // shows it and then hides it.
        HttpUtil.getHttpsData(MApi.examStatus(userName, examId), new HttpUtil.HttpsListener() {
            @Override
            protected void onPreGet() {
                super.onPreGet();
                Utils.toggleProgressDialog(context);
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                super.onPostGet(httpResponse);
                Utils.toggleProgressDialog(context);
                // A null response is treated as a connection failure.
                if (httpResponse == null) {//加载失败
                    Toast.makeText(context, context.getString(R.string.connet_fail_tips), Toast.LENGTH_SHORT).show();
                } else {// 加载成功
                    // Only 200 and 408 are handled. Any other code just closes the progress dialog
                    // with no message.
                    switch (httpResponse.getResponseCode()) {
                        case 200:
                            String body = httpResponse.getResponseBody();
                            JSONObject object = null;
                            try {
                                object = new JSONObject(body);
                                // getInt and getString throw when a key is missing or has the
                                // wrong type, and the catch below only logs it, so the user sees
                                // nothing. record_id is read with optString, so a missing value
                                // does not throw.
                                int status = object.getInt("status");
                                if (status == 0) {
                                    String action = object.getString("action");
                                    String recordId = object.optString("record_id");
                                    // "yes" opens the start dialog. "continue" and "expired" open
                                    // chooseExamAlert with true or false plus the record id. Any
                                    // other action does nothing.
                                    if (action.equals("no")) {
                                        //暂时不能参加考试
                                        Toast.makeText(context, "暂时不能参加考试", Toast.LENGTH_SHORT).show();
                                    } else if (action.equals("yes")) {
                                        showAccountAlert(examId, examDuration);
                                    } else if (action.equals("continue")) {
                                        // 继续考试
                                        chooseExamAlert(true, recordId, examId, examDuration);
                                    } else if (action.equals("expired")) {
                                        //提交试卷超时
                                        chooseExamAlert(false, recordId, examId, examDuration);
                                    }
                                } else {
                                    Toast.makeText(context, backString, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case 408:
                            Toast.makeText(context, "超时", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }


    /**
     * 提交考试结果
     *
     * @param userName
     * @param paperId
     */
    public void submitPaperByNet(String userName, String paperId, final String examId) {
        // Submits the paper, then offers a fresh start using the examDuration field as it stands
        // at call time, not a parameter.
        final int duration = examDuration;
        // Unlike checkExamStatus, the closing toggle is placed per branch: once on a null response
        // and once after the switch, so each response path hides the dialog once.
        HttpUtil.postHttpsData(MApi.submitPaper(userName, paperId), new HttpUtil.HttpsListener() {
            @Override
            protected void onPreGet() {
                super.onPreGet();
                Utils.toggleProgressDialog(context);
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                super.onPostGet(httpResponse);
                if (httpResponse == null) {
                    //加载失败
                    Utils.toggleProgressDialog(context);
                    Toast.makeText(context, context.getString(R.string.connet_fail_tips), Toast.LENGTH_SHORT).show();
                } else {
                    switch (httpResponse.getResponseCode()) {
                        // 200 and 201 both parse the body. A zero status goes straight to the
                        // start dialog for the same exam, while a nonzero one shows the server's
                        // message.
                        case 200://请求成功
                        case 201:
                            String body = httpResponse.getResponseBody();
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(body);
                                int status = jsonObject.getInt("status");//status	回执状态码
                                String msg = jsonObject.optString("message");
                                if (status == 0) {
                                    showAccountAlert(examId, duration);
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 408:
                            Toast.makeText(context, context.getString(R.string.request_timeout), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    Utils.toggleProgressDialog(context);
                }
            }
        });
    }


    /**
     * Cached child views of one row, stored as that row's tag.
     */
    static class ViewHolder {
        private Button myexamlist_examstatus_iv;
        private TextView myexamlist_examname_tv, myexamlist_datetime_tv, myexamlist_testperiod_tv,
                myexamlist_score_tv, myexamlist_highscore_tv, myexamlist_count_tv;
        private RelativeLayout myexam_goexam_rellay;
    }

    /**
     * 继续提交考试
     *
     * @param isContinue
     */
    private void chooseExamAlert(final boolean isContinue, final String paperId, final String examId, final int examDuration) {
        // Reuses the dialog_commit layout. isContinue picks the message and the cancel button's
        // label, while the commit button always gets the again label.
        View view = layoutInflater.inflate(R.layout.dialog_commit, null);
        Button dialog_examcommitcancel_im = (Button) view.findViewById(R.id.dialog_cancel_im);
        Button dialog_examcommit_im = (Button) view.findViewById(R.id.dialog_commit_button);
        TextView comment_showinfo = (TextView) view.findViewById(R.id.dialog_commit_message);
        if (isContinue) {
            comment_showinfo.setText(context.getString(R.string.exam_dialog_message));
            dialog_examcommitcancel_im.setText(context.getString(R.string.exam_dialog_button_lable));
        } else {
            comment_showinfo.setText(context.getString(R.string.exam_dialog_message1));
            dialog_examcommitcancel_im.setText(context.getString(R.string.exam_dialog_cancle_lable));
        }

        // The shared dialog is shown before setContentView, so if it is already open the new
        // layout replaces the old one in place.
        if (dialog == null) {

            dialog = new AlertDialog.Builder(context).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog_examcommit_im.setText(context.getString(R.string.exam_dialog_again_lable));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        //继续考试
        dialog_examcommitcancel_im.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With isContinue, the cancel-side button resumes the exam by launching
                // ExamActivity with the same extras as a fresh start; otherwise it only closes the
                // dialog.
                if (isContinue) {//继续考试
                    Intent intent = new Intent(context, ExamActivity.class);
                    intent.putExtra("examId", examId);
                    intent.putExtra("duration", examDuration);
                    context.startActivity(intent);
                    dialog.dismiss();
                } else {//取消考试

                    dialog.dismiss();
                }
            }
        });

        //重新考试
        dialog_examcommit_im.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (StringUtils.isBlank(loginName)) {
                    ToastUtils.showToast(context, "用户信息为空.");
                    return;
                }

                // The dialog is dismissed first. showAccountAlert then reopens the same Dialog
                // object with new content.
                dialog.dismiss();
                if (isContinue) {
                    // Copies the parameter into the field because submitPaperByNet reads the
                    // field, not a parameter. The paper id passed on is the record id taken from
                    // the status response.
                    ExamListAdapter.this.examDuration = examDuration;
                    submitPaperByNet(loginName, paperId, examId);
                } else {
                    showAccountAlert(examId, examDuration);
                }
            }
        });
    }

    /**
     * 开始考试
     */
    private void showAccountAlert(final String examId, final int examDuration) {
        // Start-confirmation dialog built on the same layout and the same shared Dialog. The
        // cancel button only closes it, and the commit button launches ExamActivity with the
        // examId and duration extras.
        View view = layoutInflater.inflate(R.layout.dialog_commit, null);
        Button dialog_examcommitcancel_im = (Button) view.findViewById(R.id.dialog_cancel_im);
        Button dialog_examcommit_im = (Button) view.findViewById(R.id.dialog_commit_button);
        TextView comment_showinfo = (TextView) view.findViewById(R.id.dialog_commit_message);
        comment_showinfo.setText(context.getString(R.string.exam_dialog_message2));
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        //取消考试
        dialog_examcommitcancel_im.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        //开始考试
        dialog_examcommit_im.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, ExamActivity.class);
                intent.putExtra("examId", examId);
                intent.putExtra("duration", examDuration);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

    }

}
