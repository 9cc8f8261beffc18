/*
 * Lists the signed-in user's answers to appeals in a paged list with pull-to-refresh, and offers a
 * per-row delete. onCreate looks up the user. onCreateView wires the inner AnswerAdapter, the
 * listeners and initListWrapper, then requests page 1 of MApi.myAnswers. MoreListener moves the
 * shared page_offset, and onLoadMoreFailed steps it back. AnswerAdapter draws each row with the
 * current user as its author, and in delete mode it posts a delete request and removes the answer
 * from its list on success.
 */
package com.ixdalio.rx.fragment;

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
import com.ixdalio.rx.adapter.CommonAdapter;
import com.ixdalio.rx.base.BaseFragment;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Answer;
import com.ixdalio.rx.entity.Appeal;
import com.ixdalio.rx.entity.Author;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.rx.utils.ViewHolder;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerFragment extends BaseFragment implements MyAppealActivity.DeleteListener{
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.my_answer_lv)
    ListView myAnswerLv;

    private List<Answer> answerList;

    private AnswerAdapter answerAdapter;
    /**
     * This is the 1-based page of the latest request: refresh sets it to 1, load-more adds 1 and a
     * failed load-more subtracts 1.
     */
    private int page_offset = 1;//加载的页码

    private ToCUser toCUser;


    public static MyAnswerFragment newInstance() {
        MyAnswerFragment fragment = new MyAnswerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check means a user already held is not looked up again.
        if(toCUser==null){
            toCUser = UserManager.getToCUser(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_answer, container, false);
        ButterKnife.bind(this, view);
        answerList = new ArrayList<Answer>();
        answerAdapter = new AnswerAdapter(getActivity(), answerList,R.layout.appeal_answer_item_layout);
        myAnswerLv.setAdapter(answerAdapter);
        // Separate MoreListener instances serve swipe refresh and scrolling, and both change the
        // same page_offset.
        swipeContainer.setOnRefreshListener(new MoreListener());//设置刷新事件
        myAnswerLv.setOnScrollListener(new MoreListener());

        initListWrapper(swipeContainer, myAnswerLv,answerList, answerAdapter,"list",
                new TypeToken<List<Answer>>(){}.getType());

        // When no user is stored, an empty login name is sent rather than null.
        loadListData(MApi.myAnswers(toCUser!=null?toCUser.getLogin_name():"",page_offset));

        return view;
    }

    @Override
    public void showDelete(boolean show) {
        // setShowDelete also calls notifyDataSetChanged, so visible rows are redrawn with the new
        // flag at once.
        this.answerAdapter.setShowDelete(show);
    }

    @Override
    protected void onLoadMoreFailed() {
        // Reverts the load-more increment, so the next scroll to the end asks for the same page
        // again.
        page_offset--;
    }

    class MoreListener extends BaseFragment.MoreRefreshListener {
        @Override
        public void onRefresh() {
            super.onRefresh();
            // Refresh always restarts from page 1.
            page_offset = 1;
            loadListData(MApi.myAnswers(toCUser != null ? toCUser.getLogin_name() : "", page_offset));
        }

        @Override
        public void onLoadMore() {
            super.onLoadMore();
            // The page is incremented before the request, so page 1 leads to a request for page 2.
            page_offset++;
            loadListData(MApi.myAnswers(toCUser != null ? toCUser.getLogin_name() : "", page_offset));
        }
    }

    /**
     * Draws answer rows and handles deletes; it keeps its own reference to the data list so that a
     * successful delete can remove the row.
     */
    class AnswerAdapter extends CommonAdapter<Answer>{

        /**
         * When this is true, each row drawn shows its delete view and gets a click handler; it is
         * changed only through setShowDelete.
         */
        private boolean showDelete;
        /**
         * This is the same list passed to the superclass and to initListWrapper, which is why
         * removing an item here shrinks the shown list.
         */
        private List<Answer> datas;

        public void setShowDelete(boolean showDelete){
            this.showDelete =  showDelete;
            // Without this redraw, rows already on screen would keep their old delete visibility
            // until they were scrolled.
            this.notifyDataSetChanged();
        }

        public AnswerAdapter(Context context, List<Answer> datas, int layoutId) {
            super(context, datas, layoutId);
            this.datas = datas;
        }

        @Override
        public void convert(ViewHolder holder, final Answer answer) {
            // A null item leaves the row's views exactly as they were.
            if(answer!=null){
                // Every answer here belongs to the current user, so its author is replaced by one
                // built from the user's avatar and nickname, which also makes the author check
                // below pass.
                Author author = new Author();
                author.setAvatar_url(toCUser.getAvatar_url());
                author.setName(toCUser.getNick_name());
                answer.setAuthor(author);

                // The delete view is hidden first because ListView reuses row views, and a row
                // last drawn in delete mode would otherwise keep it visible.
                holder.setVisibility(R.id.answer_item_delete_tv, View.GONE);

                if(showDelete) {
                    holder.setVisibility(R.id.answer_item_delete_tv, View.VISIBLE);
                    // The listener captures this row's answer, so a click deletes the answer the
                    // row was last bound to.
                    View.OnClickListener listener = new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            // The delete call sends "appeal", the login name and the answer id,
                            // and the result arrives in onPostGet.
                            HttpUtil.postHttpsData(MyAnswerFragment.this.context, MApi.deleteMyComment("appeal",toCUser.getLogin_name(),answer.getId()),new HttpUtil.HttpsListener(){
                                @Override
                                protected void onPostGet(HttpResponse httpResponse, int success, String message, Object jsonObj) {
                                    super.onPostGet(httpResponse, success, message, jsonObj);
                                    // A success code of 0 removes this exact answer object from
                                    // datas and redraws; any other code only shows a toast and
                                    // leaves the list unchanged.
                                    if(success==0){
                                        ToastUtils.showToast(MyAnswerFragment.this.context,"删除成功");
                                        AnswerAdapter.this.datas.remove(answer);
                                        AnswerAdapter.this.notifyDataSetChanged();
                                    }else{
                                        ToastUtils.showToast(getActivity(),"删除失败");
                                    }
                                }
                            });
                        }
                    };
                    holder.getView(R.id.answer_item_delete_tv).setOnClickListener(listener);
                }
                if(answer.getAuthor()!=null){
                    holder.setImage(R.id.appeal_answer_item_header_iv, answer.getAuthor().getAvatar_url())
                            .setText(R.id.appeal_answer_item_name_tv, answer.getAuthor().getName());
                }
                holder.setText(R.id.appeal_answer_item_content_tv, answer.getContent())
                        .setText(R.id.appeal_answer_item_time_tv, answer.getCreate_time());

                // The count and vote views are hidden on every row of this list.
                holder.setVisibility(R.id.appeal_answer_item_count_tv, View.GONE)
                        .setVisibility(R.id.appeal_answer_item_vote_cb, View.GONE);
            }
        }
    }

    @OnItemClick(R.id.my_answer_lv)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An answer only carries its appeal id, so a new Appeal with just that id is sent to the
        // detail screen.
        Answer answer = (Answer) parent.getItemAtPosition(position);
        Appeal appeal = new Appeal();
        appeal.setId(answer.getAppeal_id());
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

}
