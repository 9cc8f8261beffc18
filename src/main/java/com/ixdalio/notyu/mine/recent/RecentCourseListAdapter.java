/*
 * Binds a list of recent courses to list rows showing each course's icon, name, class hours and
 * whole-number progress. getView inflates a row once and caches its four child views in a
 * ViewHolder stored as the view's tag, so recycled rows skip the view lookups. The adapter reads
 * the list given to its constructor directly, so an owner that changes that list and calls
 * notifyDataSetChanged sees the new rows.
 */
package com.ixdalio.notyu.mine.recent;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdalio.planmodule.entity.RecentCourse;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.qx.R;

import java.util.List;

public class RecentCourseListAdapter extends BaseAdapter {
	private final String TAG="RecentCourseListAdapter";
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Held by reference; getCount treats a null list as empty.
	 */
	List<RecentCourse> recentItemCourses;
	private List<String> imgeUrl = null;
	ViewHolder holder ;

	public RecentCourseListAdapter(Context context,List<RecentCourse> recentItemCourses) {
		this.context = context;
		this.recentItemCourses = recentItemCourses;
		layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		int i = 0;
		if(recentItemCourses!=null){
			i+=recentItemCourses.size();
		}
		return i;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v(TAG, "getView被调用了");
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.recentlearn_listitem,
					null);
			holder.recentlearn_coursenname_tv=(TextView)convertView.findViewById(R.id.recentlearn_coursenname_tv);
			holder.recentlearn_classhour_tv=(TextView)convertView.findViewById(R.id.recentlearn_classhour_tv);
			holder.recentlearn_learnprogress_tv=(TextView)convertView.findViewById(R.id.recentlearn_learnprogress_tv);
			holder.recentlearn_courseicon_iv=(ImageView)convertView.findViewById(R.id.recentlearn_courseicon_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RecentCourse recentCourse = recentItemCourses.get(position);
		// Reset to the placeholder first so a recycled row does not keep the previous course's
		// icon before ImageUtil.setImage applies the new one.
		holder.recentlearn_courseicon_iv.setImageResource(R.drawable.default_null);
		if (recentCourse != null) {
			String recentCourseName = recentCourse.getName();
			double recentClasshours = recentCourse.getClass_hours();
			// Progress is truncated to whole units, e.g. 37.8 becomes 37 and is shown as "37%".
			double recentLearnProgress = recentCourse.getStudy_progress().intValue();
			String image_url_s = recentCourse.getImage_url_s();
			ImageUtil.setImage(image_url_s, holder.recentlearn_courseicon_iv);
			// A null name leaves whatever text the possibly recycled row already shows.
			if(recentCourseName!=null){
				holder.recentlearn_coursenname_tv.setText(recentCourseName);
			}
			// String.valueOf on a double always keeps a decimal part, e.g. 12 hours shows as
			// "12.0课时".
			holder.recentlearn_classhour_tv.setText(String.valueOf(recentClasshours)+"课时");
			holder.recentlearn_learnprogress_tv.setText((int)recentLearnProgress+"%");
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return recentItemCourses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the course.
		return position;
	}
	
	static class ViewHolder {
		private TextView recentlearn_coursenname_tv;
		private TextView recentlearn_classhour_tv;
		private TextView recentlearn_learnprogress_tv;
		private ImageView recentlearn_courseicon_iv;
	}

}
