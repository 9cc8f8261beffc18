/*
 * Shows a list of courses, each row with a name, an icon, a class-hours line, a marker for
 * required courses, and a marker shown when has_weike is true. Rows are recycled through a
 * ViewHolder kept as the view tag. The assess-way value from the constructor decides whether the
 * class-hours text is filled in.
 */
package com.ixdalio.planmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.utils.ImageUtil;

import java.util.List;

public class SelectedCourseListAdapter extends BaseAdapter {
	private static final String TAG = "SelectedCourseListAdapter";
	private List<Course> courselist;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * A value of 0 fills in the hours text; 1 and any other value leave that view as it is.
	 */
	private int FAssessWay;

	public SelectedCourseListAdapter(Context context, List<Course> courselist,int FAssessWay) {
		super();
		this.context = context;
		this.courselist = courselist;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.FAssessWay=FAssessWay;
	}

	/**
	 * Replaces the list without notifying, so notifyDataSetChanged must be called afterwards.
	 */
	public void setCourselist(List<Course> courselist) {
		this.courselist = courselist;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return courselist == null ? 0 : courselist.size();
	}

	@Override
	public Object getItem(int location) {
		return courselist.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.train_selected_item_layout, null);
			holder.courselist_coursename_tv=(TextView) convertView.findViewById(R.id.courselist_coursename_tv);
			holder.course_list_status_iv=(ImageView) convertView.findViewById(R.id.course_list_status_iv);
			holder.courselist_courseperiod_tv=(TextView) convertView.findViewById(R.id.courselist_coursetime_tv);
			holder.courselist_courseicon_iv=(ImageView) convertView.findViewById(R.id.course_list_courseicon_iv);
			holder.courselist_bkzd_iv=(ImageView) convertView.findViewById(R.id.courselist_bkzd_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row is reset first so that a previous course's icon and required marker do
		// not linger, even when the position holds no course.
		holder.courselist_courseicon_iv.setImageResource(R.drawable.default_null);
		holder.course_list_status_iv.setVisibility(View.GONE);
		if (courselist != null && position < courselist.size() && courselist.get(position) != null) {
			Course tabCourse = courselist.get(position);
			String FCourseName = tabCourse.getName();
			double FClassHours;
			// Missing hours count as 0, and the double is joined to a string, so 2 hours prints as
			// 2.0.
			if (tabCourse.getClass_hours() == null) {
				FClassHours = 0;
			} else {
				FClassHours = tabCourse.getClass_hours();
			}

			if(FAssessWay==0){
				holder.courselist_courseperiod_tv.setText(String.format(
						context.getString(R.string.course_list_item_time_lable), "" + (FClassHours)));
			}else if(FAssessWay==1){
				
			}
			// A null required flag is treated as not required.
			boolean FClassType = false;
			if (tabCourse.isIs_required() != null) {
				FClassType = tabCourse.isIs_required();
			}
			String imageUrl = tabCourse.getImage_url_s();
			ImageUtil.setImage(imageUrl, holder.courselist_courseicon_iv);
			if (FClassType) {
				holder.courselist_coursename_tv.setText(FCourseName);
				holder.course_list_status_iv.setVisibility(View.VISIBLE);
			} else {
				holder.courselist_coursename_tv.setText(FCourseName);
				holder.course_list_status_iv.setVisibility(View.GONE);
			}
			// has_weike alone decides whether the extra marker is shown.
			if(tabCourse.has_weike()){
				holder.courselist_bkzd_iv.setVisibility(View.VISIBLE);
			}else{
				holder.courselist_bkzd_iv.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView courselist_coursename_tv;
		private ImageView course_list_status_iv;
		private TextView courselist_courseperiod_tv;
		private ImageView courselist_courseicon_iv;
		private ImageView courselist_bkzd_iv;
	}
}
