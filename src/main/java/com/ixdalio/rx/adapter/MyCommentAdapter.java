/*
 * Binds the signed-in user's own comments into list rows and lets the user delete one. convert
 * shows each comment's text and creation time beside the current user's avatar and nickname. When
 * deletion is enabled, the row's button calls deleteMyComment, which asks the server to remove the
 * comment and, on success, drops it from the list and redraws.
 */
package com.ixdalio.rx.adapter;

import android.app.Activity;
import android.view.View;

import com.ixdalio.rx.config.Constants;
import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.comment.ApiComment;
import com.ixdalio.rx.network.common.Comment;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.rx.utils.ViewHolder;
import com.ixdalio.rx.x5.R;

import java.util.List;

public class MyCommentAdapter extends CommonAdapter<Comment> {

    private Activity context;
    private List<Comment> comments;

    public MyCommentAdapter(Activity context, List<Comment> datas, int itemLayout) {
        super(datas, itemLayout);
        this.context = context;
        this.comments = datas;
    }


    @Override
    public void convert(ViewHolder vh, Comment comment) {


        // The click listener is attached only when the button is shown, because a button set to
        // GONE cannot be tapped.
        if (Constants.SHOW_DELETE) {
            vh.getView(R.id.delete).setVisibility(View.VISIBLE);
            vh.getView(R.id.delete).setOnClickListener(view -> {
                deleteMyComment("topic", comment);
            });
        } else {
            vh.getView(R.id.delete).setVisibility(View.GONE);
        }

        // The avatar and name come from UserManager rather than from the comment, so every row
        // shows the signed-in user.
        vh.setImage(R.id.avatar, UserManager.getAvatarUrl());
        vh.setText(R.id.username, UserManager.getNickName());
        vh.setText(R.id.content, comment.getContent());
        vh.setText(R.id.time,comment.getCreate_time());

    }

    /**
     * 删除评论
     *
     * @param type
     * @param comment
     */
    private void deleteMyComment(String type, Comment comment) {
        // Identifies the comment by the user's login name, its id and the type "topic"; the list
        // changes only after the server reports success.
        ApiComment.remove(UserManager.getLoginName(), comment.getId(), type, new Network.OnResponseBaseListener() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast(context, "删除成功");
                comments.remove(comment);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showToast(context, errorMsg);
            }

            @Override
            public void onError(String e) {
                ToastUtils.showToast(context, e);
            }

        });
    }

}
