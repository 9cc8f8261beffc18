/*
 * Lists a plan's courses with a checkbox each and tracks the chosen ones in selectedPlanCourseMap,
 * keyed by course id. Required courses go into the map when the adapter is built or given a new
 * list, and again while binding. This happens only for plan status 2, or status 1 with pay method
 * 1, which are the cases where getView shows the checkbox. A touch on the checkbox area or a click
 * on the checkbox adds or removes a course and refuses to drop a required one, showing a toast
 * instead. The list is then redrawn and the CheckChangeListener notified, and its owner reads the
 * result through getSelectedPlanCourseMap.
 */
package com.ixdalio.planmodule.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.entity.PlanListEntity;
import com.ixdalio.planmodule.utils.ImageUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnselectedCourseListAdapter extends BaseAdapter {
    private static final String TAG = "UnselectedCourseListAdapter";
    private List<Course> courselist;
    private Context context;
    private LayoutInflater layoutInflater;
    private PlanListEntity tabPlanListEntity;
    private CheckChangeListener onChangeListener;
    /**
     * LinkedHashMap keeps courses in the order they were first selected; selecting the same id
     * again only replaces the value.
     */
    private Map<String, Course> selectedPlanCourseMap = new LinkedHashMap<String, Course>();

    public UnselectedCourseListAdapter(Context context,
                                       List<Course> courselist, PlanListEntity tabPlanListEntity) {
        this.context = context;
        this.courselist = courselist;
        layoutInflater = LayoutInflater.from(this.context);
        this.tabPlanListEntity = tabPlanListEntity;
        // Runs here so required courses are counted as selected before any row is drawn.
        selectRequiredCourses();
    }

    public void setCourselist(List<Course> courselist) {
        this.courselist = courselist;
        // Earlier selections are not cleared, so ids from the previous list stay in the map
        // alongside the new required ones.
        selectRequiredCourses();
    }

    private void selectRequiredCourses() {
        if (courselist == null || tabPlanListEntity == null) {
            return;
        }
        int planStatus = tabPlanListEntity.getStatus();
        // Example: status 1 with pay method 0 returns without selecting anything, while status 2
        // selects required courses whatever the pay method.
        if (planStatus != 2 && !(planStatus == 1 && tabPlanListEntity.getPay_method() == 1)) {
            return;
        }
        for (Course course : courselist) {
            if (course != null && course.isIs_required()) {
                selectedPlanCourseMap.put(course.getId(), course);
            }
        }
    }

    @Override
    public int getCount() {
        return courselist == null ? 0 : courselist.size();
    }

    public void setOnChangeListener(CheckChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public Object getItem(int location) {
        return courselist.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live map, so the caller sees later changes, and any change the caller makes
     * shows in the checkboxes on the next redraw.
     */
    public Map<String, Course> getSelectedPlanCourseMap() {
        return selectedPlanCourseMap;
    }

    static class ViewHolder {
        /**
         * 课程图标
         */
        private ImageView unselect_courselist_courseicon_iv;
        /**
         * 必修课程标识
         */
        private ImageView unselect_course_list_status_iv;
        /**
         * 课程名称
         */
        private TextView unselect_courselist_coursename_tv;
        /**
         * 课程学时
         */
        private TextView unselect_courselist_courseperiod_tv;
        /**
         * 课程对号
         */
        private CheckBox unselect_courselist_checkbox;
        /**
         * CheckBox点击
         */
        private LinearLayout unselect_courselist_checkbox_ll;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.v(TAG, "getView");
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.train_unselected_item_layout, null);
            holder.unselect_courselist_coursename_tv = (TextView) convertView.findViewById(R.id.unselect_courselist_coursename_tv);
            holder.unselect_course_list_status_iv = (ImageView) convertView.findViewById(R.id.unselect_course_list_status_iv);
            holder.unselect_courselist_courseperiod_tv = (TextView) convertView.findViewById(R.id.unselect_courselist_coursetime_tv);
            holder.unselect_courselist_courseicon_iv = (ImageView) convertView.findViewById(R.id.unselect_course_list_courseicon_iv);
            holder.unselect_courselist_checkbox = (CheckBox) convertView.findViewById(R.id.unselect_courselist_checkbox);
            holder.unselect_courselist_checkbox_ll = (LinearLayout) convertView.findViewById(R.id.unselect_courselist_checkbox_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon and required marker are reset first because the row may be recycled from
        // another course; ImageUtil.setImage is then given this course's image URL.
        holder.unselect_courselist_courseicon_iv.setImageResource(R.drawable.default_null);
        holder.unselect_course_list_status_iv.setVisibility(View.GONE);

        if (courselist != null && position < courselist.size()) {
            if (courselist.get(position) != null) {
                final Course tabPlanCourInfo = courselist.get(position);

                String CourseId, Coursename;
                double FClassHours, FClassFee;

                CourseId = tabPlanCourInfo.getId();
                Coursename = tabPlanCourInfo.getName();
                FClassHours = tabPlanCourInfo.getClass_hours();
                FClassFee = tabPlanCourInfo.getClass_fee();
                boolean FClassType = tabPlanCourInfo.isIs_required();
                String imageUrl = tabPlanCourInfo.getImage_url_s();

                // Binding reads the plan without a null check, so the adapter needs a plan before
                // rows are drawn.
                int FAssessWay = tabPlanListEntity.getAssess_way();

                // Only assess way 0 writes the hours label; other assess ways leave the text as
                // the recycled view had it.
                if (FAssessWay == 0) { // 需要学时
                    // 学时课程
                    holder.unselect_courselist_courseperiod_tv.setText(String.format(context.getString(R.string.course_list_item_time_lable),
                            String.valueOf(FClassHours)));
                }

                if (FClassType) {
                    holder.unselect_courselist_coursename_tv.setText(Coursename);
                } else {
                    // 非必修课程
                    holder.unselect_courselist_coursename_tv.setText(Coursename);
                }

                ImageUtil.setImage(imageUrl, holder.unselect_courselist_courseicon_iv);

                int planStatus = tabPlanListEntity.getStatus();
                int FPayWay;

                FPayWay = tabPlanListEntity.getPay_method();

                // Required courses shown with a checkbox are added to the map and reported to the
                // listener on every bind, so the selected set includes them even if the user never
                // touches them.
                switch (planStatus) {
                    case 1:
                        if (FPayWay == 1) {
                            holder.unselect_courselist_checkbox.setVisibility(View.VISIBLE);
                            if (FClassType) {
                                holder.unselect_courselist_coursename_tv
                                        .setText(Coursename
                                                + context.getString(R.string.course_list_item_obligatory_lable));
                                holder.unselect_course_list_status_iv.setVisibility(View.VISIBLE);
                                selectedPlanCourseMap.put(tabPlanCourInfo.getId(), tabPlanCourInfo);
                                holder.unselect_courselist_checkbox.setChecked(true);
                                onChangeListener.checkChange();
                            } else {
                                holder.unselect_courselist_coursename_tv
                                        .setText(Coursename
                                                + context.getString(R.string.course_list_item_not_obligatory_lable));
                                holder.unselect_course_list_status_iv.setVisibility(View.GONE);
                            }
                        } else {
                            // With a pay method other than 1, status 1 hides the checkbox, so the
                            // course can only be viewed.
                            holder.unselect_courselist_checkbox.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        holder.unselect_courselist_checkbox.setVisibility(View.VISIBLE);
                        if (FClassType) {
                            holder.unselect_courselist_coursename_tv
                                    .setText(Coursename
                                            + context.getString(R.string.course_list_item_obligatory_lable));
                            holder.unselect_course_list_status_iv.setVisibility(View.VISIBLE);
                            selectedPlanCourseMap.put(tabPlanCourInfo.getId(), tabPlanCourInfo);
                            holder.unselect_courselist_checkbox.setChecked(true);
                            onChangeListener.checkChange();
                        } else {
                            holder.unselect_courselist_coursename_tv
                                    .setText(Coursename
                                            + context.getString(R.string.course_list_item_not_obligatory_lable));
                            holder.unselect_course_list_status_iv.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }

                // The checked state is set from the map last, so the map, not the recycled view,
                // decides whether the row shows as checked.
                Boolean checkStatus = selectedPlanCourseMap.get(tabPlanCourInfo.getId()) != null;
                holder.unselect_courselist_checkbox.setChecked(checkStatus);


                // The listeners below are replaced on every bind, so a recycled row acts on the
                // course it currently shows.
                final ViewHolder holder1 = holder;
                holder.unselect_courselist_checkbox_ll.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the finger-up event toggles the selection; every other action
                        // returns false without changing it.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                if (!holder1.unselect_courselist_checkbox.isChecked()) {
                                    holder1.unselect_courselist_checkbox.setChecked(true);
                                    selectedPlanCourseMap.put(tabPlanCourInfo.getId(), tabPlanCourInfo);
                                } else {
                                    if (tabPlanCourInfo.isIs_required()) {
                                        // 必修课程不能取消
                                        holder1.unselect_courselist_checkbox.setChecked(true);
                                        Toast.makeText(context, context.getString(R.string.add_course_no_cancle), Toast.LENGTH_SHORT).show();
                                        // Returning true consumes the event for a required course,
                                        // so the checkbox stays checked and no redraw or listener
                                        // call follows.
                                        return true;
                                    }
                                    holder1.unselect_courselist_checkbox.setChecked(false);
                                    selectedPlanCourseMap.remove(tabPlanCourInfo.getId());
                                }

                                // The list is redrawn from the map before the listener is told, so
                                // the listener sees the map already updated; returning false lets
                                // the event continue to other handlers.
                                notifyDataSetChanged();
                                onChangeListener.checkChange();
                                return false;
                            default:
                                return false;
                        }

                    }
                });

                holder.unselect_courselist_checkbox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A CheckBox toggles itself before onClick runs, so isChecked is already
                        // the new state; an unchecked required course is set back to checked.
                        if (((CheckBox) v).isChecked()) {
                            selectedPlanCourseMap.put(tabPlanCourInfo.getId(), tabPlanCourInfo);
                        } else {
                            if (tabPlanCourInfo.isIs_required()) {
                                ((CheckBox) v).setChecked(true);
                                Toast.makeText(context, context.getString(R.string.add_course_no_cancle), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            selectedPlanCourseMap.remove(tabPlanCourInfo.getId());
                        }
                        notifyDataSetChanged();
                        onChangeListener.checkChange();
                    }
                });
            }
        }


        return convertView;
    }

    public interface CheckChangeListener {
        void checkChange();
    }
}
