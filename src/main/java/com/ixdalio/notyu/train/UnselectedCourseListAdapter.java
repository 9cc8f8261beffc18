/*
 * Binds a plan's courses to rows with a name, an icon, an optional hours line and a checkbox, and
 * keeps the user's choices in selectedPlanCourseMap, keyed by course id. Checkboxes are shown only
 * when the plan status is 2, or the status is 1 with pay method 1. In those cases required courses
 * are put into the selection and cannot be unchecked. Each selection change calls
 * notifyDataSetChanged and then the CheckChangeListener. Binding a required row in those states
 * also calls the listener, so setOnChangeListener must run before the list is shown. Callers read
 * the result through getSelectedPlanCourseMap.
 */
package com.ixdalio.notyu.train;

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

import com.ixdalio.notyu.entity.plan.Course;
import com.ixdalio.notyu.entity.plan.PlanListEntity;
import com.ixdalio.notyu.utils.ImageUtil;
import com.ixdalio.qx.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 培训任务详情未选课程Fragment适配器
 */
public class UnselectedCourseListAdapter extends BaseAdapter {
    private static final String TAG = "UnselectedCourseListAdapter";
    private LayoutInflater layoutInflater;
    private Context context;
    private List<Course> courselist;

    /**
     * Its status, pay method and assess way decide how rows are drawn, and addRequiredCourses and
     * getView read it, so it must not be null.
     */
    private PlanListEntity tabPlanListEntity;

    /**
     * Current selection keyed by course id, in the order courses were added. Required courses are
     * added as their rows are bound, and any not yet bound are added when the list is set or the
     * map is read.
     * Checkbox state is read from this map, not from recycled views.
     */
    private Map<String, Course> selectedPlanCourseMap = new LinkedHashMap<String, Course>();


    /**
     * The course list may be null; getCount then reports no rows.
     */
    public UnselectedCourseListAdapter(Context context, List<Course> courselist, PlanListEntity tabPlanListEntity) {
        this.context = context;
        this.courselist = courselist;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.tabPlanListEntity = tabPlanListEntity;
    }

    public void setCourselist(List<Course> courselist) {
        this.courselist = courselist;
        // Selects the required courses of the new list right away, but keeps ids already in the
        // map, even ones not in the new list.
        addRequiredCourses();
    }

    @Override
    public int getCount() {
        return courselist == null ? 0 : courselist.size();
    }

    private CheckChangeListener onChangeListener;

    public void setOnChangeListener(CheckChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public Object getItem(int location) {
        // No null check here; callers must only ask for positions below getCount.
        return courselist.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Map<String, Course> getSelectedPlanCourseMap() {
        // Fills in required courses first, so a caller sees them even for rows the list never
        // drew. The returned map is the live one and changes with later clicks.
        addRequiredCourses();
        return selectedPlanCourseMap;
    }

    /**
     * Puts every required course into the selection where getView would, so that rows never bound
     * are selected too.
     */
    private void addRequiredCourses() {
        int planStatus = tabPlanListEntity.getStatus();
        // Same condition as the checkbox cases in getView: status 2, or status 1 with pay method
        // 1; for any other status nothing is added.
        if (courselist != null && (planStatus == 2 || (planStatus == 1 && tabPlanListEntity.getPay_method() == 1))) {
            for (Course course : courselist) {
                // Null entries are skipped; a repeated id is stored once, and the last course with
                // that id wins.
                if (course != null && course.isIs_required()) {
                    selectedPlanCourseMap.put(course.getId(), course);
                }
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.v(TAG, "getView");
        final ViewHolder holder;
        // A new row caches its child views in a ViewHolder set as the tag; recycled rows reuse
        // them without more lookups.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.train_unselected_item_layout, null);
            holder.unselect_courselist_coursename_tv = (TextView) convertView.findViewById(
                    R.id.unselect_courselist_coursename_tv);
            holder.unselect_course_list_status_iv = (ImageView) convertView.findViewById(
                    R.id.unselect_course_list_status_iv);
            holder.unselect_courselist_courseperiod_tv = (TextView) convertView.findViewById(
                    R.id.unselect_courselist_coursetime_tv);
            holder.unselect_courselist_courseicon_iv = (ImageView) convertView.findViewById(
                    R.id.unselect_course_list_courseicon_iv);
            holder.unselect_courselist_checkbox = (CheckBox) convertView.findViewById(R.id
                    .unselect_courselist_checkbox);
            holder.unselect_courselist_checkbox_ll = (LinearLayout)
                    convertView.findViewById(R.id.unselect_courselist_checkbox_ll);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Resets the icon and the status marker first, because a recycled row still shows the
        // previous course's values.
        holder.unselect_courselist_courseicon_iv.setImageResource(R.drawable.default_null);
        holder.unselect_course_list_status_iv.setVisibility(View.GONE);
        // The bounds and null checks leave a row unbound rather than throwing when the list is
        // missing or shorter than the position.
        if (null != courselist && position < courselist.size() && courselist.get(position) != null) {
            final Course tabPlanCourInfo = courselist.get(position);
            final String courseid = tabPlanCourInfo.getId();
            final String Coursename = tabPlanCourInfo.getName();
            final double FClassHours = tabPlanCourInfo.getClass_hours();
            final double cr = tabPlanCourInfo.getClass_fee();
            final boolean FClassType = tabPlanCourInfo.isIs_required();
            String imageUrl = tabPlanCourInfo.getImage_url_s();

            int FAssessWay = tabPlanListEntity.getAssess_way();
            // The hours line is filled only when assess way is 0; for other values the text view
            // is left as it is.
            if (FAssessWay == 0) {
                holder.unselect_courselist_courseperiod_tv.setText(String.format(context.getString(R.string
                                .course_list_item_time_lable),
                        String.valueOf(FClassHours)));
            }

            if (FClassType == true) {
                holder.unselect_courselist_coursename_tv.setText(Coursename);
            } else {
                holder.unselect_courselist_coursename_tv.setText(Coursename);
            }
            ImageUtil.setImage(imageUrl, holder.unselect_courselist_courseicon_iv);
            int planStatus = tabPlanListEntity.getStatus();
            int FPayWay = tabPlanListEntity.getPay_method();
            switch (planStatus) {
                // Status 1 shows checkboxes only with pay method 1; otherwise the checkbox is
                // hidden and the name gets no required or optional suffix.
                case 1:
                    if (FPayWay == 1) {
                        holder.unselect_courselist_checkbox.setVisibility(View.VISIBLE);
                        if (FClassType == true) {
                            holder.unselect_courselist_coursename_tv.setText(Coursename +
                                    context.getString(R.string
                                            .course_list_item_obligatory_lable));
                            holder.unselect_course_list_status_iv.setVisibility(View.VISIBLE);
                            // A required course is added to the selection each time its row is
                            // bound, and the listener is told, even when it was already selected.
                            selectedPlanCourseMap.put(tabPlanCourInfo.getId(), tabPlanCourInfo);
                            holder.unselect_courselist_checkbox.setChecked(true);
                            onChangeListener.checkChange();
                        } else {
                            holder.unselect_courselist_coursename_tv.setText(Coursename +
                                    context.getString(R
                                            .string.course_list_item_not_obligatory_lable));
                            holder.unselect_course_list_status_iv.setVisibility(View.GONE);
                        }
                    } else {
                        holder.unselect_courselist_checkbox.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    holder.unselect_courselist_checkbox.setVisibility(View.VISIBLE);
                    if (FClassType == true) {
                        holder.unselect_courselist_coursename_tv.setText(Coursename + context.getString(R.string
                                .course_list_item_obligatory_lable));
                        holder.unselect_course_list_status_iv.setVisibility(View.VISIBLE);
                        selectedPlanCourseMap.put(tabPlanCourInfo.getId(), tabPlanCourInfo);
                        holder.unselect_courselist_checkbox.setChecked(true);
                        onChangeListener.checkChange();
                    } else {
                        holder.unselect_courselist_coursename_tv.setText(Coursename + context.getString
                                (R.string.course_list_item_not_obligatory_lable));
                        holder.unselect_course_list_status_iv.setVisibility(View.GONE);
                    }
                    break;
                // For other statuses the checkbox visibility is not set here.
                default:
                    break;
            }
            final ViewHolder holder1 = holder;
            // The checked state is taken from the map by course id, not from the recycled view, so
            // it matches the current course; two courses sharing an id share one state.
            Boolean checkStatus = selectedPlanCourseMap.get(tabPlanCourInfo.getId()) == null ? false : true;
            holder.unselect_courselist_checkbox.setChecked(checkStatus);
            // The listener sits on the layout around the checkbox and toggles only on ACTION_UP,
            // so a tap anywhere in that area counts once.
            holder.unselect_courselist_checkbox_ll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // Unchecked means select. Checked means deselect, except for a
                            // required course, which stays checked, shows a toast and consumes the
                            // event by returning true.
                            if (!holder1.unselect_courselist_checkbox.isChecked()) {
                                holder1.unselect_courselist_checkbox.setChecked(true);
                                selectedPlanCourseMap.put(tabPlanCourInfo.getId(), tabPlanCourInfo);
                            } else {
                                if (tabPlanCourInfo.isIs_required() == true) {
                                    // 必修课不能取消选择
                                    holder1.unselect_courselist_checkbox.setChecked(true);
                                    Toast.makeText(context, context.getString(R.string.add_course_no_cancle),
                                            Toast.LENGTH_SHORT).show();
                                    return true;
                                } else {
                                    holder1.unselect_courselist_checkbox.setChecked(false);
                                    selectedPlanCourseMap.remove(tabPlanCourInfo.getId());
                                }
                            }
                            notifyDataSetChanged();
                            onChangeListener.checkChange();
                            // Returning false leaves the event unconsumed after the selection has
                            // been updated.
                            return false;
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                    }
                    return false;
                }
            });
            holder.unselect_courselist_checkbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A CheckBox toggles itself before onClick runs, so isChecked() already gives
                    // the new state.
                    if (((CheckBox) v).isChecked()) {
                        selectedPlanCourseMap.put(tabPlanCourInfo.getId(), tabPlanCourInfo);
                    } else {
                        if (tabPlanCourInfo.isIs_required() == true) {
                            ((CheckBox) v).setChecked(true);
                            Toast.makeText(context, context.getString(R.string.add_course_no_cancle), Toast
                                    .LENGTH_SHORT).show();
                            return;
                        } else {
                            selectedPlanCourseMap.remove(tabPlanCourInfo.getId());
                        }
                    }
                    notifyDataSetChanged();
                    onChangeListener.checkChange();
                }
            });
        }
        return convertView;
    }

    /**
     * Notified after any selection change, and each time a required row is bound in a checkbox
     * state.
     */
    public interface CheckChangeListener {
        public void checkChange();
    }

    /**
     * Row views cached in each row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private LinearLayout unselect_courselist_checkbox_ll;
        private TextView unselect_courselist_coursename_tv;
        private TextView unselect_courselist_courseperiod_tv;
        private ImageView unselect_courselist_courseicon_iv;
        private ImageView unselect_course_list_status_iv;
        private CheckBox unselect_courselist_checkbox;
    }
}
