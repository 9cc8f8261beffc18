package com.ixdalio.rx.adapter;

import android.content.Context;
import android.view.View;

import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.qx.R;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Appeal;
import com.ixdalio.rx.utils.HttpUtil;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.rx.utils.ViewHolder;

import java.util.List;

/**
 * Appeal rows (appeal_list_item_layout): the help square, the user's own appeals (FORM_MY) or
 * favourites (FORM_FAVOR). In delete mode a row's delete removes the appeal, or the favourite.
 */
public class AppealSquareAdapter extends CommonAdapter<Appeal> {

    public static final int FORM_SQUARE = 0;
    public static final int FORM_MY = 1;
    public static final int FORM_FAVOR = 2;

    protected final Context context;
    protected final List<Appeal> appeals;
    private final int form;
    private boolean showDelete;

    public AppealSquareAdapter(Context context, List<Appeal> appeals, int layoutId) {
        this(context, appeals, layoutId, FORM_SQUARE);
    }

    public AppealSquareAdapter(Context context, List<Appeal> appeals, int layoutId, int form) {
        super(context, appeals, layoutId);
        this.context = context;
        this.appeals = appeals;
        this.form = form;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, Appeal appeal) {
        if (appeal.getAuthor() != null) {
            holder.setImage(R.id.appeal_item_header_iv, appeal.getAuthor().getAvatar_url())
                    .setText(R.id.appeal_item_name_tv, appeal.getAuthor().getName());
        }
        holder.setText(R.id.appeal_item_question_tv, appeal.getQuestion())
                .setText(R.id.appeal_item_tags_tv, appeal.getTags() == null ? "" : appeal.getTags().replace("|", " "))
                .setText(R.id.appeal_item_count_tv, appeal.getAnswers() + "回答")
                .setText(R.id.appeal_item_time_tv, appeal.getCreate_time())
                .setVisibility(R.id.appeal_item_hot_tv, appeal.is_hot() ? View.VISIBLE : View.GONE)
                .setVisibility(R.id.appeal_item_delete_tv, showDelete && form != FORM_SQUARE ? View.VISIBLE : View.GONE);
        holder.getView(R.id.appeal_item_delete_tv).setOnClickListener(v -> delete(appeal));
    }

    private void delete(Appeal appeal) {
        String loginName = UserManager.getLoginName();
        String url = form == FORM_FAVOR ? MApi.unfavor(loginName, appeal.getId(), "appeal")
                : MApi.deleteMyComment("appeal", loginName, appeal.getId());
        HttpUtil.postHttpsData(context, url, new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse, int status, String message, Object data) {
                if (status == 0) {
                    ToastUtils.showToast(context, "删除成功");
                    appeals.remove(appeal);
                    notifyDataSetChanged();
                    onRemoved(appeals);
                } else {
                    ToastUtils.showToast(context, message);
                }
            }
        });
    }

    /** Called with the remaining rows after one was removed. */
    protected void onRemoved(List<Appeal> appeals) {
    }
}
