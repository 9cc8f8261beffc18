/*
 * Shows the paged comments on one answer and lets a logged-in user post a new one. The answer and
 * appeal ids come from the launching intent. The list, adapter and swipe container are handed to
 * the base class's initListWrapper, and loadListData then fills the list from the "list" key of
 * each response. page_offset is the shared page counter: refresh and a successful post reset it to
 * 1, load-more advances it, and a failed load-more steps it back.
 */
package com.ixdalio.rx.activity;

import android.app.Activity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdalio.qx.R;
import com.ixdalio.rx.adapter.CommentAdapter;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Comment;
import com.ixdalio.rx.utils.HttpUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AnswerCommentsActivity extends BaseActivity {

    @BindView(R.id.appeal_comments_lv)
    ListView appealCommentsLv;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.comment_et)
    EditText commentEt;
    @BindView(R.id.comment_commit_button)
    Button commentCommitButton;

    private String answerId;
    private String appeal_id;
    /**
     * Pages are counted from 1, and 1 is the value every reset returns to.
     */
    private int page_offset = 1;
    private List<Comment> commentList;
    private CommentAdapter commentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_comments;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initSubView() {

    }

    @Override
    protected void initData() {
        commonTitleTv.setText("查看评论");

        answerId = getIntent().getStringExtra("answerid");
        appeal_id = getIntent().getStringExtra("appeal_id");
        commentList = new ArrayList<>();

        commentAdapter = new CommentAdapter((Activity) context, commentList, R.layout.comment_item);
        appealCommentsLv.setAdapter(commentAdapter);
        // Two separate MoreListener instances: one serves pull-to-refresh and the other
        // scroll-driven load-more, and both change the same page_offset.
        swipeContainer.setOnRefreshListener(new MoreListener());
        appealCommentsLv.setOnScrollListener(new MoreListener());
        initListWrapper(swipeContainer, appealCommentsLv, commentList, commentAdapter, "list", new TypeToken<List<Comment>>() {
        }.getType());
        // When no user is logged in, an empty login name is sent, so the list still loads.
        loadListData(MApi.answerCommentList(null == toCUser ? "" : toCUser.getLogin_name(), answerId, page_offset));
    }

    @OnClick(R.id.comment_commit_button)
    void onClick(View v) {
        // Posting goes ahead only when isLogin returns true; otherwise this method does nothing
        // further.
        if (UserManager.isLogin(context)) {
            final String content = commentEt.getEditableText().toString();
            if (StringUtils.isBlank(content)) {
                ToastUtils.showToast(context, "评论内容不能为空.");
            } else {
                HttpUtil.postHttpsData(context, MApi.commentAnswer(toCUser.getLogin_name(), answerId, appeal_id, content), new HttpUtil.HttpsListener() {
                    @Override
                    protected void onPreGet() {
                        super.onPreGet();
                        showLoading();
                    }

                    @Override
                    protected void onPostGet(HttpResponse httpResponse, int what, String msg, Object obj) {
                        super.onPostGet(httpResponse, what, msg, obj);
                        hideLoading();
                        if (what == 0) {
                            commentEt.setText("");
                            // Restarts the list at page 1 with the refresh flag set, as a
                            // pull-to-refresh would, so the reload fetches the first page again.
                            isRefresh = true;
                            page_offset = 1;
                            loadListData(MApi.answerCommentList(null == toCUser ? "" : toCUser.getLogin_name(), answerId, page_offset));
                            ToastUtils.showToast(context, "评论成功");
                        } else {
                            ToastUtils.showToast(context, msg);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onLoadMoreFailed() {
        // Undoes the increment from onLoadMore. If page 3 fails, the next load-more asks for page
        // 3 again instead of skipping to 4.
        page_offset--;
    }

    /**
     * Each handler runs the base class's logic first, then adjusts page_offset and requests that
     * page.
     */
    class MoreListener extends BaseActivity.MoreRefreshListener {
        @Override
        public void onLoadMore() {
            super.onLoadMore();
            page_offset++;
            loadListData(MApi.answerCommentList(null == toCUser ? "" : toCUser.getLogin_name(), answerId, page_offset));
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
            page_offset = 1;
            loadListData(MApi.answerCommentList(null == toCUser ? "" : toCUser.getLogin_name(), answerId, page_offset));
        }
    }
}
