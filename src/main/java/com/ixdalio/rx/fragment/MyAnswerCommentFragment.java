/*
 * Shows the signed-in user's comments on appeals in a paged list with pull-to-refresh, and opens
 * an appeal's detail screen when a comment is tapped. onCreate looks up the user. onCreateView
 * binds the views, builds the adapter over an empty list and hands the list, adapter and a Gson
 * list type to initListWrapper. It then asks loadListData for page 1 of MApi.myAppealComments. The
 * swipe and scroll listeners share page_offset: refresh resets it to 1, load-more increments it
 * and onLoadMoreFailed decrements it.
 */
package com.ixdalio.rx.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ixdalio.qx.R;
import com.ixdalio.rx.activity.AppealDetailActivity;
import com.ixdalio.rx.activity.MyAppealActivity;
import com.ixdalio.rx.adapter.CommentAdapter;
import com.ixdalio.rx.base.BaseFragment;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Appeal;
import com.ixdalio.rx.entity.Comment;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.rx.utils.UserManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerCommentFragment extends BaseFragment implements MyAppealActivity.DeleteListener {
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.my_answer_comment_lv)
    ListView myAnswerCommentLv;
    /**
     * One list instance is handed to both the adapter and initListWrapper in onCreateView.
     */
    private List<Comment> commentList;
    private CommentAdapter commentAdapter;
    /**
     * This is the 1-based page of the latest request. For example, after two load-mores it is 3,
     * and if the second one fails it drops back to 2.
     */
    private int page_offset = 1;
    private ToCUser toCUser;

    public static MyAnswerCommentFragment newInstance() {
        MyAnswerCommentFragment fragment = new MyAnswerCommentFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check means a user already held is not looked up again; by onCreate the
        // fragment is attached, so getActivity is available.
        if(toCUser ==null){
            toCUser = UserManager.getToCUser(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_answer_comment, container, false);
        ButterKnife.bind(this, view);
        commentList = new ArrayList<>();
        // The inherited context field is cast to Activity here, so it must hold an Activity by
        // this point; "FROM_MY" is passed as the adapter's mode string.
        commentAdapter = new CommentAdapter((Activity) context,commentList,
                R.layout.comment_item,"FROM_MY");
        myAnswerCommentLv.setAdapter(commentAdapter);
        // Two separate MoreListener instances are used, one for swipe refresh and one for
        // scrolling, but both change the same fragment-level page_offset.
        swipeContainer.setOnRefreshListener(new MoreListener());
        myAnswerCommentLv.setOnScrollListener(new MoreListener());

        initListWrapper(swipeContainer, myAnswerCommentLv,commentList, commentAdapter,"list",
                new TypeToken<List<Comment>>(){}.getType());

        // When no user is stored, an empty login name is sent rather than null.
        loadListData(MApi.myAppealComments(toCUser==null?"":toCUser.getLogin_name(),page_offset));

        return view;
    }

    @Override
    public void showDelete(boolean show) {
        // commentAdapter only exists after onCreateView, so a call before that would throw
        // NullPointerException.
        commentAdapter.setShowDelete(show);
    }

    @OnItemClick(R.id.my_answer_comment_lv)
    void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // A comment row only carries its appeal id, so a new Appeal holding just that id is passed
        // to AppealDetailActivity under "appeal".
        Comment comment = (Comment) parent.getItemAtPosition(position);
        Appeal appeal =new Appeal();
        appeal.setId(comment.getAppeal_id());
        Intent intent = new Intent(getActivity(), AppealDetailActivity.class);
        intent.putExtra("appeal", appeal);
        startActivity(intent);
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    protected void onLoadMoreFailed() {
        // Undoes the increment from onLoadMore, so the next scroll to the end asks for the same
        // page again instead of skipping it.
        page_offset--;
    }

    /**
     * Adds page bookkeeping on top of the base refresh and load-more handling, running the super
     * call first and then requesting the page.
     */
    class MoreListener extends BaseFragment.MoreRefreshListener {
        @Override
        public void onLoadMore() {
            super.onLoadMore();
            // The page is incremented before the request, so at offset 1 this asks for page 2.
            page_offset++;
            loadListData(MApi.myAppealComments(toCUser==null?"":toCUser.getLogin_name(),page_offset));
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
            // Refresh starts again from page 1 whatever page was reached.
            page_offset = 1;
            loadListData(MApi.myAppealComments(toCUser==null?"":toCUser.getLogin_name(),page_offset));
        }
    }
}
