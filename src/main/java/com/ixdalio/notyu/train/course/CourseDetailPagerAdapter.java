/*
 * Supplies the course detail pager's pages: position 0 is the chapter list, 1 the course info
 * HTML, and 2 the teacher page. getItem creates each page and keeps it in a field, so later
 * setInfo, setCourseIdForTeacher and update calls reach the live fragment. Values set before a
 * page exists are held and applied when getItem builds it.
 */
package com.ixdalio.notyu.train.course;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * <p>
 * Description: <br>
 *              ViewPager的适配器<br>
 * </p>
 * 
 */
public class CourseDetailPagerAdapter extends FragmentStatePagerAdapter {
	private String[] titles;
	private String CourseId;
	private String info;
	private String teacherCourseId;
	private boolean showDown = false;// 是否开启缓存系统
	private ChapterFragment chapterFragment;
	private InfoFragment infoFragment1;
	private InfoFragment infoFragment2;

	public CourseDetailPagerAdapter(FragmentManager fm, String[] titles,
			String CourseId, String info, boolean showDown) {
		super(fm);
		this.showDown = showDown;
		this.titles = titles;
		this.CourseId = CourseId;
		this.info = info;
	}

	public void setInfo(String info) {
		this.info = info;
		if(infoFragment1 != null){
			infoFragment1.setInfo(info);
		}
	}
	
	public void setCourseIdForTeacher(String CourseId) {
		this.teacherCourseId = CourseId;
		if(infoFragment2 != null){
			infoFragment2.setCourseId(CourseId);
		}
	}

	public void update(int item) {
		// Only item 0 has a refresh; it reloads the chapter list's data. Other items do nothing.
		switch (item) {
		case 0:
			if (chapterFragment != null) {
				chapterFragment.getInitData();
			}
			break;
		}
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			chapterFragment = ChapterFragment.newInstance(CourseId, showDown);
			fragment = chapterFragment;
			break;
		case 1:
			infoFragment1 = InfoFragment.newInstance(position, info);
			fragment = infoFragment1;
			break;
		case 2:
			infoFragment2 = InfoFragment.newInstance(position, info);
			if (teacherCourseId != null) {
				infoFragment2.setCourseId(teacherCourseId);
			}
			fragment = infoFragment2;
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// The page count comes from titles alone.
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
