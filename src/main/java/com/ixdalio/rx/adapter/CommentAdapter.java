package com.ixdalio.rx.adapter;

import android.app.Activity;
import android.view.View;

import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Comment;
import com.ixdalio.rx.utils.HttpUtil;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.rx.utils.ViewHolder;
import com.ixdalio.qx.R;

import java.util.List;

/**
 * Comments of the older screens (comment_item rows): on a course ("course"), on an appeal's answer
 * (no type given), or the user's own ("FROM_MY"), which can be deleted while delete mode is on.
 */
public class CommentAdapter extends CommonAdapter<Comment> {

    private final Activity context;
    private final List<Comment> comments;
    private final String from;
    private boolean showDelete;

    public CommentAdapter(Activity context, List<Comment> comments, int layoutId) {
        this(context, comments, layoutId, "");
    }

    public CommentAdapter(Activity context, List<Comment> comments, int layoutId, String from) {
        super(context, comments, layoutId);
        this.context = context;
        this.comments = comments;
        this.from = from;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, Comment comment) {
        if (comment.getAuthor() != null) {
            holder.setImage(R.id.user_photo, comment.getAuthor().getAvatar_url())
                    .setText(R.id.user_name, comment.getAuthor().getName());
        }
        holder.setText(R.id.content, comment.getContent())
                .setText(R.id.time, comment.getCreate_time())
                .setVisibility(R.id.delete_ll, showDelete ? View.VISIBLE : View.GONE);
        holder.getView(R.id.delete_ll).setOnClickListener(v -> delete(comment));
    }

    /** The user's own comments on answers are deleted as "appeal" comments. */
    private void delete(Comment comment) {
        String type = "FROM_MY".equals(from) ? "appeal" : from;
        HttpUtil.postHttpsData(context, MApi.deleteMyComment(type, UserManager.getLoginName(), comment.getId()), new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse, int status, String message, Object data) {
                if (status == 0) {
                    ToastUtils.showToast(context, "删除成功");
                    comments.remove(comment);
                    notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(context, message);
                }
            }
        });
    }
}
