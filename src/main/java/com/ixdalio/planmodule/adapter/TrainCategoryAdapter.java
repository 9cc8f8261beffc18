/*
 * Feeds a PinnedHeaderListView with training plans grouped by a title string, where consecutive
 * items that share a title form one section. setItemEntities supplies the list. getView binds each
 * row: it shows the section title only on the first row of a run, and fills the name, time text,
 * status color and pass/fail button from the item's PlanListEntity. While the list scrolls,
 * onScroll hands the first visible position to the list view. getPinnedHeaderState and
 * configurePinnedHeader then decide the header's state and text by comparing each item's title
 * with its neighbour's.
 */
package com.ixdalio.planmodule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.activity.TrainListActivity;
import com.ixdalio.planmodule.entity.PlanListEntity;
import com.ixdalio.planmodule.utils.Utils;
import com.ixdalio.planmodule.view.PinnedHeaderListView;

import java.util.List;

/**
 * 培训
 */
@SuppressLint("NewApi")
public class TrainCategoryAdapter extends BaseAdapter implements
        PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * Null until setItemEntities is called; getCount then reports 0, so an empty adapter is a
     * valid state.
     */
    private List<TrainListActivity.ItemEntity> itemEntities = null;

    private Context context;
    /**
     * Shared across getView calls and reassigned on every call, so it only refers to the row
     * currently being bound.
     */
    ViewHolder viewHolder = null;

    public TrainCategoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return itemEntities != null ? itemEntities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions at or past the end, which lets isMove look at position + 1 on
        // the last row without a separate size check.
        return itemEntities != null && position < getCount() ? itemEntities
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // 0: 隐藏, 1: 显示, 2: 被下一个标题推上去
        if (getCount() == 0 || position < 0) {
            return 0;
        }
        // Example with titles A, A, B: position 0 gives 1 because the next title matches, position
        // 1 gives 2 because B follows, and position 2 gives 1 because there is no next item.
        return isMove(position) ? 2 : 1;
    }

    @Override
    public void configurePinnedHeader(View headerView, int position, int alpaha) {
        TrainListActivity.ItemEntity itemEntity = (TrainListActivity.ItemEntity) getItem(position);
        String headerValue = itemEntity.getTitle();
        if (TextUtils.isEmpty(headerValue) == false) {
            TextView headerTextView = (TextView) headerView
                    .findViewById(R.id.header);
            headerTextView.setText(headerValue);
        }
    }

    /**
     * True when a row starts a new title run. Position 0 always starts one; otherwise the current
     * and previous titles are compared, and a missing entity or title yields false. With titles A,
     * A, B it gives true, false, true.
     */
    private boolean needTitle(int position) {
        boolean needTitle = false;
        if (position == 0) {
            needTitle = true;
        } else if (position < 0) {
            needTitle = false;
        } else {
            TrainListActivity.ItemEntity currentEntity = (TrainListActivity.ItemEntity) getItem(position);
            TrainListActivity.ItemEntity previousEntity = (TrainListActivity.ItemEntity) getItem(position - 1);
            if (currentEntity != null && previousEntity != null) {
                String currentTitle = currentEntity.getTitle();
                String previousTitle = previousEntity.getTitle();
                if (previousTitle != null && currentTitle != null) {
                    if (currentTitle.equals(previousTitle)) {
                        needTitle = false;
                    } else {
                        needTitle = true;
                    }
                }
            }
        }
        return needTitle;
    }

    /**
     * True only when the next item exists and its title differs from this one, meaning the row is
     * the last of its section; the last row overall and any row with a null entity or title give
     * false.
     */
    private boolean isMove(int position) {
        boolean isMove = false;
        TrainListActivity.ItemEntity currentEntity = (TrainListActivity.ItemEntity)getItem(position);
        TrainListActivity.ItemEntity nextEntity = (TrainListActivity.ItemEntity) getItem(position + 1);
        if (currentEntity != null && nextEntity != null) {
            String currentTitle = currentEntity.getTitle();
            String nextTitle = nextEntity.getTitle();
            if (currentTitle != null && nextTitle != null) {
                if (!currentTitle.equals(nextTitle)) {
                    isMove = true;
                } else {
                    isMove = false;
                }
            } else {
                isMove = false;
            }
        }
        return isMove;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView has a header to move; with any other list this listener does
        // nothing.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
        }
    }

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the caller
     * must refresh the list after setting or changing it.
     */
    public void setItemEntities(List<TrainListActivity.ItemEntity> itemEntities) {
        this.itemEntities = itemEntities;
    }

    static class ViewHolder {
        /**
         * 标题
         */
        private TextView title;
        /**
         * 状态显示颜色
         */
        private ImageView statusImageView;
        /**
         * 右侧按钮
         */
        private Button rightButton;
        /**
         * 过期后的右侧按钮<合格>或<不合格>
         */
        private Button ended_train_right_button;
        /**
         * 培训名称
         */
        private TextView trainNameTextView;
        /**
         * 培训计划时间或状态
         */
        private TextView trainTimeTextView;
        /**
         * 学时数或分数
         */
        private TextView train_hourOrscore_tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches the child views once per new row; recycled rows fetch the holder
        // from the tag instead of searching the layout again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.train_list_item, null);
            viewHolder.statusImageView = (ImageView) convertView
                    .findViewById(R.id.train_status_iv);
            viewHolder.rightButton = (Button) convertView
                    .findViewById(R.id.train_right_button);

            viewHolder.ended_train_right_button = (Button) convertView
                    .findViewById(R.id.ended_train_right_button);

            viewHolder.trainNameTextView = (TextView) convertView
                    .findViewById(R.id.train_name_tv);
            viewHolder.trainTimeTextView = (TextView) convertView
                    .findViewById(R.id.train_time_tv);
            viewHolder.train_hourOrscore_tv = (TextView) convertView
                    .findViewById(R.id.train_hourOrscore_tv);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.header);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TrainListActivity.ItemEntity itemEntity = (TrainListActivity.ItemEntity) getItem(position);
        PlanListEntity tabPlanList = itemEntity.getPlanListEntity();

        // Each row carries its own header view that is shown only at the start of a section, so
        // the list reads as grouped even apart from the pinned header.
        if (needTitle(position)) {
            viewHolder.title.setText(itemEntity.getTitle());
            viewHolder.title.setVisibility(View.VISIBLE);
        } else {
            viewHolder.title.setVisibility(View.GONE);
        }

        // Rows without a PlanListEntity keep whatever name, time and colors the recycled view last
        // held; only the section title is updated for them.
        if (tabPlanList != null) {
            String startTime, endTime;
            double totalPeroid;
            int planStatus;
            boolean isPass;
            // 0:<需要学时>, 1:<需要分数>
            int FAssessWay;
            String getHourse, getScores;
            startTime = tabPlanList.getStart_at();
            endTime = tabPlanList.getEnd_at();
            totalPeroid = tabPlanList.getAssess_value();

            FAssessWay = tabPlanList.getAssess_way();
            getHourse = tabPlanList.getGet_hours();
            getScores = tabPlanList.getGet_scores();

            // Keeps only the whole-number part: "12.5" becomes "12", while ".5" or "" yield "" and
            // then fall back to "0".
            getHourse = getHourse.split("\\.")[0];
            if (getHourse == null || "".equals(getHourse)) {
                getHourse = "0";
            }

            getScores = getScores.split("\\.")[0];
            if (getScores == null || "".equals(getScores)) {
                getScores = "0";
            }

            isPass = false;
            planStatus = tabPlanList.getStatus();
            // The blue color and the visibility settings below are reset on each bind because
            // status 5 changes them, and a recycled view may still carry those changes.
            viewHolder.statusImageView.setBackgroundColor(context
                    .getResources().getColor(R.color.train_status_blue));
            viewHolder.trainNameTextView.setText(tabPlanList.getName());
            viewHolder.trainTimeTextView.setText(String.valueOf(Utils
                    .CalcTimes(endTime)[0]));
            viewHolder.trainTimeTextView.setVisibility(View.VISIBLE);
            viewHolder.rightButton.setVisibility(View.VISIBLE);
            viewHolder.ended_train_right_button.setVisibility(View.GONE);
            viewHolder.train_hourOrscore_tv.setText("");
            // Only assess ways 0 and 1 set the label and isPass; any other value leaves the label
            // empty and isPass false.
            if (FAssessWay == 0) { // 需要学时
                viewHolder.train_hourOrscore_tv.setText(String.format(
                        context.getString(R.string.train_detail_totalhour_lable),
                        totalPeroid));
                // Passing means the required value is met: with assess_value 10 and get_hours
                // "12.5", the earned 12 is at least 10, so isPass is true; with "9.9" it becomes 9
                // and fails.
                if (totalPeroid <= Double.valueOf(getHourse)) {
                    isPass = true;
                } else {
                    isPass = false;
                }
            } else if (FAssessWay == 1) { // 需要分数
                viewHolder.train_hourOrscore_tv.setText(String.format(
                        context.getString(R.string.train_detail_totalscore_lable),
                        totalPeroid));
                if (totalPeroid <= Double.valueOf(getScores)) {
                    isPass = true;
                } else {
                    isPass = false;
                }
            }

            // Statuses 1 and 2 show the same end-based text, 0 and 3 show fixed labels, and 4
            // shows a start-based text; any other status keeps the end-time text set above.
            switch (planStatus) {
                case 0:
                    // 新建
                    viewHolder.trainTimeTextView
                            .setText(context.getString(R.string.status_new_lable));
                    break;
                case 1:
                    viewHolder.trainTimeTextView.setText(String.format(context
                                    .getString(R.string.train_detail_timeview_title_finish_lable),
                            String.valueOf(Utils.CalcTimes(endTime)[0])));

                    break;
                case 2:
                    viewHolder.trainTimeTextView.setText(String.format(context
                                    .getString(R.string.train_detail_timeview_title_finish_lable),
                            String.valueOf(Utils.CalcTimes(endTime)[0])));
                    break;
                case 3:
                    // 完成
                    viewHolder.trainTimeTextView
                            .setText(context.getString(R.string.status_complete_lable));
                    break;
                case 4:
                    // 未开始
                    viewHolder.trainTimeTextView.setText(String.format(
                            context.getString(R.string.train_detail_timeview_title_start_lable),
                            String.valueOf(Utils.CalcTimes(startTime)[0])));

                    break;
                case 5:
                    // 过期
                    viewHolder.trainTimeTextView
                            .setText(context.getString(R.string.train_detail_timeview_title_close_lable));
                    // For an expired plan the time line and the normal button are hidden and
                    // replaced by the pass or fail button, whose image and the status color both
                    // follow isPass computed above.
                    viewHolder.trainTimeTextView.setVisibility(View.GONE);
                    viewHolder.rightButton.setVisibility(View.GONE);
                    viewHolder.ended_train_right_button
                            .setVisibility(View.VISIBLE);
                    if (isPass) {
                        viewHolder.ended_train_right_button
                                .setBackgroundResource(R.drawable.train_passed);

                        viewHolder.statusImageView.setBackgroundColor(
                                context.getResources()
                                        .getColor(R.color.train_status_orange));
                    } else {
                        viewHolder.ended_train_right_button
                                .setBackgroundResource(R.drawable.train_unpassed);

                        viewHolder.statusImageView.setBackgroundColor(
                                context.getResources()
                                        .getColor(R.color.train_status_gray));
                    }
                    break;
                default:
                    break;
            }
        }

        return convertView;
    }

}
