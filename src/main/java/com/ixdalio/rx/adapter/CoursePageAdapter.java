/*
 * Supplies the pages of a course pager: the page count and tab titles come from the titles array,
 * and only position 0 builds a fragment, using the course id read at construction. Building that
 * fragment also inserts it at index 0 of the hosting activity's fragments list, so the context
 * passed in must be a CourseInfoActivity.
 */
package com.ixdalio.rx.adapter;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixdalio.rx.activity.CourseInfoActivity;
import com.ixdalio.rx.entity.CourseInfo;
import com.ixdalio.rx.fragment.CourseDesFragment;

public class CoursePageAdapter extends FragmentStatePagerAdapter {

	private Activity context;
	private String[] titles;
	private String courseId;

	/**
	 * courseInfo is read only once here, and only for its id.
	 */
	public CoursePageAdapter(Activity context,FragmentManager fm,String[] titles,CourseInfo courseInfo) {
		super(fm);
		this.context = context;
		this.titles = titles;
		this.courseId = courseInfo.getId();
	}

	@Override
	public Fragment getItem(int position) {
		   Fragment fragment = null;
			// Positions other than 0 match no case and leave fragment null.
			switch (position) {
			case 0:
				fragment = CourseDesFragment.newInstance(context,courseId);
				((CourseInfoActivity)context).fragments.add(0, fragment);
				break;

			}

			return fragment;
	}

	
	@Override
	public int getCount() {
		return titles.length;
	}
	

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	
}
