package com.ixdalio.rx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.qx.R;
import com.ixdalio.rx.activity.AnswerCommentsActivity;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Answer;
import com.ixdalio.rx.utils.HttpUtil;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.rx.utils.ViewHolder;

import java.util.List;

/**
 * The answers of one appeal (appeal_answer_item_layout): a vote box with its count, the comment
 * count that opens the answer's comments, and a delete for the user's own answers that tells the
 * listener when it succeeded.
 */
public class AppealAnswerAdapter extends CommonAdapter<Answer> {

    private final Context context;
    private final String appealId;
    private final List<Answer> answers;
    private final AnswerDeleteListener deleteListener;

    public AppealAnswerAdapter(Context context, String appealId, List<Answer> answers, int layoutId, AnswerDeleteListener deleteListener) {
        super(context, answers, layoutId);
        this.context = context;
        this.appealId = appealId;
        this.answers = answers;
        this.deleteListener = deleteListener;
    }

    @Override
    public void convert(ViewHolder holder, Answer answer) {
        String loginName = UserManager.getLoginName();
        boolean mine = answer.getAuthor() != null && loginName.equals(answer.getAuthor().getLogin_name());
        if (answer.getAuthor() != null) {
            holder.setImage(R.id.appeal_answer_item_header_iv, answer.getAuthor().getAvatar_url())
                    .setText(R.id.appeal_answer_item_name_tv, answer.getAuthor().getName());
        }
        holder.setText(R.id.appeal_answer_item_content_tv, answer.getContent())
                .setText(R.id.appeal_answer_item_time_tv, answer.getCreate_time())
                .setText(R.id.appeal_answer_item_count_tv, answer.getComments() + "评论")
                .setVisibility(R.id.answer_item_delete_tv, mine ? View.VISIBLE : View.GONE);
        CheckBox vote = holder.getView(R.id.appeal_answer_item_vote_cb);
        vote.setText(String.valueOf(answer.getVotes()));
        vote.setChecked(answer.isHas_voted());
        vote.setEnabled(!answer.isHas_voted());
        vote.setOnClickListener(v -> vote(answer));
        holder.getView(R.id.appeal_answer_item_count_tv).setOnClickListener(v -> context.startActivity(
                new Intent(context, AnswerCommentsActivity.class).putExtra("answerid", answer.getId()).putExtra("appeal_id", appealId)));
        holder.getView(R.id.answer_item_delete_tv).setOnClickListener(v -> delete(answer));
    }

    private void vote(Answer answer) {
        if (!UserManager.isLogin(context)) {
            notifyDataSetChanged();
            return;
        }
        HttpUtil.postHttpsData(context, MApi.addVote(answer.getId(), UserManager.getLoginName(), "answer"), new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse, int status, String message, Object data) {
                if (status == 0) {
                    answer.setHas_voted(true);
                    answer.setVotes(answer.getVotes() + 1);
                } else {
                    ToastUtils.showToast(context, message);
                }
                notifyDataSetChanged();
            }
        });
    }

    private void delete(Answer answer) {
        HttpUtil.postHttpsData(context, MApi.deleteMyComment("appeal", UserManager.getLoginName(), answer.getId()), new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse, int status, String message, Object data) {
                if (status == 0) {
                    answers.remove(answer);
                    notifyDataSetChanged();
                    if (deleteListener != null) {
                        deleteListener.doSuccess();
                    }
                } else {
                    ToastUtils.showToast(context, message);
                }
            }
        });
    }

    public interface AnswerDeleteListener {
        void doSuccess();
    }
}
