/*
 * Shows one help request and its answers: a header filled from the Appeal passed in the intent, a
 * paged list of answers, and a box for posting a new answer. The header is filled at once from the
 * intent object. loadInfo then overwrites it with fresh details and also sets the favour button
 * and share content. Answer pages are requested through the base class's loadListData. page_offset
 * is shared by onResume, pull-to-refresh, load-more, failure rollback and a successful post. The
 * answer count label is edited in place when an answer is posted or deleted.
 */
package com.ixdalio.rx.activity;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdalio.qx.R;
import com.ixdalio.rx.adapter.AppealAnswerAdapter;
import com.ixdalio.rx.adapter.CommonAdapter;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Answer;
import com.ixdalio.rx.entity.Appeal;
import com.ixdalio.rx.utils.HttpUtil;
import com.ixdalio.rx.utils.ImageUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.rx.utils.ViewHolder;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.rx.view.CustomGridView;
import com.ixdalio.notyu.view.RoundImageView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 求助详细页
 */

public class AppealDetailActivity extends BaseActivity {
    /**
     * These header views are looked up by hand in initData because they live in an inflated list
     * header, not in the activity layout, so Butter Knife does not bind them.
     */
    TextView appealDetailNameTv;

    RoundImageView appealDetailHeaderIv;

    TextView appealDetailHotTv;

    TextView appealDetailContentTv;

    TextView appealDetailTimeTv;

    TextView appealDetailTagsTv;

    /**
     * Holds the answer count as plain integer text; the post and delete callbacks parse it and add
     * or subtract one, so it must only be set through String.valueOf.
     */
    TextView appealDetailCountTv;

    CustomGridView appealDetailImagesGv;

    @BindView(R.id.appeal_detail_lv)
    ListView appealDetailLv;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;

    @BindView(R.id.answer_et)
    EditText answerEt;

    @BindView(R.id.answer_commit_button)
    Button answerCommitButton;

    /**
     * Appeal read from the intent extra "appeal"; initData dereferences it directly, so callers
     * must supply it.
     */
    private Appeal appeal;

    /**
     * Origin tag from the intent, sent with each posted answer; AppealSuccessActivity passes
     * "square".
     */
    private String source;

    private List<Answer> appealAnswerList;

    private AppealAnswerAdapter appealAnswerAdapter;

    /**
     * 1-based page of answers last requested; reset to 1 on resume, on refresh and after posting,
     * raised on load-more and stepped back when a load fails.
     */
    private int page_offset = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appeal_detail;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initSubView() {

    }

    @Override
    protected void initData() {
        commonTitleTv.setText("求助详情");
        favorIb.setVisibility(View.VISIBLE);
        shareIb.setVisibility(View.VISIBLE);
        appeal = (Appeal) getIntent().getParcelableExtra("appeal");
        source = getIntent().getStringExtra("source");
        // Inflated with a null parent so it can be attached to the ListView as a header below.
        View headerView = LayoutInflater.from(context).inflate(R.layout.appeal_detail_header_layout, null);
        appealDetailContentTv = ButterKnife.findById(headerView, R.id.appeal_detail_content_tv);
        appealDetailHeaderIv = ButterKnife.findById(headerView, R.id.appeal_detail_header_iv);
        appealDetailNameTv = ButterKnife.findById(headerView, R.id.appeal_detail_name_tv);
        // Author may be absent; avatar and name then keep their layout defaults until loadInfo
        // succeeds.
        if (appeal.getAuthor() != null) {
            ImageUtil.setImage(appeal.getAuthor().getAvatar_url(), appealDetailHeaderIv, R.drawable.user_default_avatar);
            appealDetailNameTv.setText(appeal.getAuthor().getName());
        }
        appealDetailHotTv = ButterKnife.findById(headerView, R.id.appeal_detail_hot_tv);
        appealDetailHotTv.setVisibility(appeal.is_hot() ? View.VISIBLE : View.GONE);
        appealDetailContentTv.setText(appeal.getQuestion());
        appealDetailTimeTv = ButterKnife.findById(headerView, R.id.appeal_detail_time_tv);
        appealDetailTimeTv.setText(appeal.getCreate_time());
        appealDetailTagsTv = ButterKnife.findById(headerView, R.id.appeal_detail_tags_tv);
        appealDetailTagsTv.setText(appeal.getTags());
        appealDetailCountTv = ButterKnife.findById(headerView, R.id.appeal_detail_count_tv);
        appealDetailCountTv.setText(String.valueOf(appeal.getAnswers()));
        appealDetailImagesGv = ButterKnife.findById(headerView, R.id.appeal_detail_images_gv);
        // Added before setAdapter, which older ListView versions require for header views.
        appealDetailLv.addHeaderView(headerView);
        // The detail request's callback writes into the header views found above, so all of those
        // lookups must come before this call.
        loadInfo();
        headerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        appealAnswerList = new ArrayList<>();
        // The adapter gets the appeal id so it can act on this appeal's answers; its delete
        // callback lowers the shown count by one, e.g. 5 becomes 4.
        appealAnswerAdapter = new AppealAnswerAdapter(context, appeal.getId(), appealAnswerList, R.layout.appeal_answer_item_layout, new AppealAnswerAdapter.AnswerDeleteListener() {
            @Override
            public void doSuccess() {
                appealDetailCountTv.setText(String.valueOf(Integer.parseInt(appealDetailCountTv.getText().toString()) - 1));
            }
        });
        appealDetailLv.setAdapter(appealAnswerAdapter);
        // Pull-to-refresh and scrolling get separate listener instances, but both move the same
        // page_offset.
        swipeContainer.setOnRefreshListener(new MoreListener());
        appealDetailLv.setOnScrollListener(new MoreListener());
        // Registers the swipe layout, list, backing list, adapter, the response field "list" and
        // the Answer element type with the base class's list helper.
        initListWrapper(swipeContainer, appealDetailLv, appealAnswerList, appealAnswerAdapter, "list", new TypeToken<List<Answer>>() {
        }.getType());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from page 1; an empty login name is sent when no user
        // is loaded.
        page_offset = 1;
        loadListData(MApi.appealAnswers(appeal.getId(), toCUser == null ? "" : toCUser.getLogin_name(), page_offset));
    }

    @Override
    protected void onLoadMoreFailed() {
        // Undoes the increment made in onLoadMore so the failed page is requested again; e.g. a
        // failure on page 3 leaves 2, and the next scroll asks for 3. The value is not stepped
        // below 1.
        if (page_offset > 1) page_offset--;
    }

    /**
     * Runs the base listener's logic first, then moves page_offset before issuing the request.
     */
    class MoreListener extends MoreRefreshListener {
        @Override
        public void onLoadMore() {
            super.onLoadMore();
            page_offset++;
            loadListData(MApi.appealAnswers(appeal.getId(), toCUser == null ? "" : toCUser.getLogin_name(), page_offset));
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
            page_offset = 1;
            loadListData(MApi.appealAnswers(appeal.getId(), toCUser == null ? "" : toCUser.getLogin_name(), page_offset));
        }
    }

    /**
     * 加载求助详情
     */
    private void loadInfo() {
        // Fetches the appeal's details by id, parsed from the "info" field into an Appeal; a
        // non-zero tag shows the server message as a toast.
        HttpUtil.getHttpsData(context, MApi.appealInfo(toCUser == null ? "" : toCUser.getLogin_name(), appeal.getId()), "info", Appeal.class, new HttpUtil.HttpsListener() {

            @Override
            protected void onPostGet(HttpResponse httpResponse, int tag, String msg, Object data) {
                super.onPostGet(httpResponse, tag, msg, data);
                if (tag == 0) {
                    if (data != null) {
                        // This local shadows the field; the fresh copy only updates views and
                        // share settings, while the field keeps the intent copy whose id is used
                        // for later requests.
                        Appeal appeal = (Appeal) data;
                        favorIb.setImageResource(appeal.is_favor() ? R.drawable.finance_help_favor_checked : R.drawable.finance_help_favor_normal);
                        // Keeps the favour state on the button itself as a Boolean tag.
                        favorIb.setTag(appeal.is_favor());
                        setBusinessIdAndType(appeal.getId(), "appeal");
                        if (appeal.getAuthor() != null) {
                            ImageUtil.setImage(appeal.getAuthor().getAvatar_url(), appealDetailHeaderIv, R.drawable.user_default_avatar);
                            appealDetailNameTv.setText(appeal.getAuthor().getName());
                        }
                        List<String> images = new ArrayList<>();
                        // Images arrive as one string separated by '|', e.g. "a.jpg|b.jpg" gives
                        // two entries; a blank string gives none.
                        if (!StringUtils.isBlank(appeal.getImages())) {
                            String[] _images = appeal.getImages().split("\\|");
                            for (String s : _images) {
                                images.add(s);
                            }
                        }
                        // With no images only the title and question are shared; otherwise a fixed
                        // portal link and the first image are added.
                        if (images.size() <= 0) {
                            setShares("融学互助", appeal.getQuestion());
                        } else {
                            String image_url = images.get(0);
                            if (!StringUtils.isBlank(image_url) && !image_url.startsWith("http://") && !image_url.startsWith("https://")) {
                                image_url = "http://static.example/media/" + image_url;
                            }
                            setShares("融学互助", appeal.getQuestion(), "http://portal.example", image_url);
                        }
                        appealDetailImagesGv.setAdapter(new ImagesAdapter(context, images, R.layout.appeal_detail_image_item_layout));
                        appealDetailHotTv.setVisibility(appeal.is_hot() ? View.VISIBLE : View.GONE);
                        appealDetailContentTv.setText(appeal.getQuestion());
                        appealDetailTimeTv.setText(appeal.getCreate_time());
                        appealDetailTagsTv.setText(appeal.getTags());
                        appealDetailCountTv.setText(String.valueOf(appeal.getAnswers()));
                    }
                } else {
                    ToastUtils.showToast(context, msg);
                }
            }
        });
    }

    @OnClick(R.id.answer_commit_button)
    void onClick(View v) {
        // Nothing happens for other views or when isLogin reports no logged-in user.
        if (v == answerCommitButton && UserManager.isLogin(context)) {
            String content = answerEt.getEditableText().toString();
            if (StringUtils.isBlank(content)) {
                ToastUtils.showToast(context, "答案不能为空.");
            } else {
                // Posts the answer together with the intent's source; a loading indicator covers
                // the request from onPreGet to onPostGet.
                HttpUtil.postHttpsData(context, MApi.answerAppeal(toCUser.getLogin_name(), appeal.getId(), content, source), new HttpUtil.HttpsListener() {
                    @Override
                    protected void onPreGet() {
                        super.onPreGet();
                        showLoading();
                    }

                    @Override
                    protected void onPostGet(HttpResponse httpResponse, int tag, String msg) {
                        super.onPostGet(httpResponse, tag, msg);
                        hideLoading();
                        if (tag == 0) {
                            answerEt.setText("");
                            ToastUtils.showToast(context, "回答成功.");
                            // Raises the shown count by one, e.g. 4 becomes 5, then reloads page 1
                            // so the new answer appears.
                            appealDetailCountTv.setText(String.valueOf(Integer.parseInt(appealDetailCountTv.getText().toString()) + 1));
                            page_offset = 1;
                            loadListData(MApi.appealAnswers(appeal.getId(), toCUser == null ? "" : toCUser.getLogin_name(), page_offset));
                        } else {
                            ToastUtils.showToast(context, msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * Grid adapter that loads each image name or link into image_iv through ViewHolder.setImage.
     */
    class ImagesAdapter extends CommonAdapter<String> {

        public ImagesAdapter(Context context, List<String> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, String s) {
            holder.setImage(R.id.image_iv, s);
        }
    }

}
