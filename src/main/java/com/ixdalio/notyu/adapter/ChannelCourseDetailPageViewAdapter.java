/*
 * Gives a ViewPager one fragment per tab for a single course entity, and takes both the tab titles
 * and the page count from the titles array. FragmentStatePagerAdapter calls getItem only when it
 * needs a page and may destroy off-screen pages after saving their state.
 */
package com.ixdalio.notyu.adapter;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixdalio.notyu.course.TabChannelCourseCommentFragment;
import com.ixdalio.notyu.course.TabChannelCourseDesFragment;
import com.ixdalio.notyu.course.TabChannelCourseLikeFragment;
import com.ixdalio.notyu.entity.WeikeCourseEntity;

public class ChannelCourseDetailPageViewAdapter extends FragmentStatePagerAdapter {

	String channelid;

	private Activity activity;

	// 栏目
	private String[] titles;
	WeikeCourseEntity mTabChannelCourseEntity;

	

	public ChannelCourseDetailPageViewAdapter(Activity activity,
			FragmentManager fm, String[] titles,WeikeCourseEntity mTabChannelCourseEntity) {
		super(fm);
		this.activity = activity;
		this.titles = titles;
		this.mTabChannelCourseEntity = mTabChannelCourseEntity;
	}

	@Override
	public Fragment getItem(int position) {

		// Only positions 0 to 2 map to a fragment (Des, Comment, Like), each built from the same
		// activity and entity. Any other position returns null.
		switch (position) {
		case 0:
			 Fragment def = TabChannelCourseDesFragment.newInstance(activity, mTabChannelCourseEntity);
			return def;
		case 1:
			Fragment com = TabChannelCourseCommentFragment.newInstance(activity, mTabChannelCourseEntity);
			return com;
		case 2:
			Fragment like = TabChannelCourseLikeFragment.newInstance(activity, mTabChannelCourseEntity);
			return like;
		}
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}
}
