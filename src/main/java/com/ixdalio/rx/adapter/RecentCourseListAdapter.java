/*
 * Lists recent learning items from a mixed list whose entries are RecentCourse or CourseRecord
 * objects, showing each item's name, class hours, progress and icon. getView reuses rows through a
 * holder stored in the view tag, checks the item's runtime type, and fills the row from the
 * matching getters. RecentCourse numbers get a "课时" or "%" suffix, while CourseRecord strings are
 * shown as given. Entries of any other type only reset the icon to the default image.
 */
package com.ixdalio.rx.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdalio.planmodule.entity.RecentCourse;
import com.ixdalio.qx.R;
import com.ixdalio.rx.entity.CourseRecord;
import com.ixdalio.rx.utils.ImageUtil;

import java.util.List;

/**
 * 最近学习进度的adapter
 */
public class RecentCourseListAdapter extends BaseAdapter {
	Context context;
	private final String TAG = "RecentCourseListAdapter";
	private LayoutInflater layoutInflater;
	/**
	 * getCount reports its size, or 0 when the list is null.
	 */
	List<Object> recentItemCourses;
	private List<String> imgeUrl = null;
	/**
	 * Kept as a field but reassigned on every getView call, so it is only meaningful during the
	 * current call.
	 */
	ViewHolder holder;

	public RecentCourseListAdapter(Context context,
			List<Object> recentItemCourses) {
		this.context = context;
		this.recentItemCourses = recentItemCourses;
		layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (recentItemCourses != null) {
			count += recentItemCourses.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return recentItemCourses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v(TAG, "getView被调用了");
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.recentlearn_listitem,
					null);
			holder.recentlearn_coursenname_tv = (TextView) convertView
					.findViewById(R.id.recentlearn_coursenname_tv);
			holder.recentlearn_classhour_tv = (TextView) convertView
					.findViewById(R.id.recentlearn_classhour_tv);
			holder.recentlearn_learnprogress_tv = (TextView) convertView
					.findViewById(R.id.recentlearn_learnprogress_tv);
			holder.recentlearn_courseicon_iv = (ImageView) convertView
					.findViewById(R.id.recentlearn_courseicon_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RecentCourse course = null;
		CourseRecord courseRecord = null;
		// Only these two types are read; any other entry leaves both course and courseRecord null.
		if (recentItemCourses.get(position) instanceof RecentCourse) {
			course = (RecentCourse) recentItemCourses.get(position);
		} else if (recentItemCourses.get(position) instanceof CourseRecord) {
			courseRecord = (CourseRecord) recentItemCourses.get(position);
		}
		// The icon is reset first, so a recycled row starts from the default image before
		// ImageUtil.setImage receives the new URL.
		holder.recentlearn_courseicon_iv
				.setImageResource(R.drawable.default_null);
		if (course != null) {
			String courseName = course.getName();
			double classHours = course.getClass_hours();
			// intValue drops any fraction, so the progress label is a whole number followed by %,
			// for example "67%".
			double learnProgress = course.getStudy_progress().intValue();
			String imageUrl = course.getImage_url_s();
			ImageUtil.setImage(imageUrl, holder.recentlearn_courseicon_iv);
			// A null name leaves the text the recycled row last held.
			if (courseName != null) {
				holder.recentlearn_coursenname_tv.setText(courseName);
			}
			// String.valueOf of a double always includes a decimal part; for example, 2 hours
			// shows as "2.0课时".
			holder.recentlearn_classhour_tv.setText(String.valueOf(classHours)
					+ "课时");
			holder.recentlearn_learnprogress_tv.setText((int) learnProgress
					+ "%");
		}
		if (courseRecord != null) {
			String courseName = courseRecord.getCourseName();
			String classHours = courseRecord.getCourseLength();
			String learnProgress = courseRecord.getPlayProgress();
			String imageUrl = courseRecord.getCourseLogo();
			ImageUtil.setImage(imageUrl, holder.recentlearn_courseicon_iv);
			if (courseName != null) {
				holder.recentlearn_coursenname_tv.setText(courseName);
			}
			// CourseRecord length and progress are shown without added suffixes.
			holder.recentlearn_classhour_tv.setText(classHours);
			holder.recentlearn_learnprogress_tv.setText(learnProgress);
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView recentlearn_coursenname_tv;// 课程名称
		private TextView recentlearn_classhour_tv;// 课程时
		private TextView recentlearn_learnprogress_tv;// 学习进度
		private ImageView recentlearn_courseicon_iv;
	}
}
