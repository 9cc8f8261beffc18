/*
 * Pages of a course detail screen: page 0 is a chapter list for the course id with the showDown
 * flag, and pages 1 and 2 are InfoFragment pages built from their position and the current info
 * text. getItem keeps a reference to the last fragment it made for each page, so setInfo,
 * setCourseIdForTeacher and update can forward changes to live pages. These calls do nothing for
 * pages not yet created, except that setInfo also stores the text for future pages. The page count
 * and titles come from the titles array.
 */
package com.ixdalio.planmodule.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixdalio.planmodule.fragment.ChapterFragment;
import com.ixdalio.planmodule.fragment.InfoFragment;

public class CourseDetailPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Each field points at the most recent instance getItem made for its page. A page recreated by
     * the pager replaces the reference.
     */
    private InfoFragment infoFragment1;
    private InfoFragment infoFragment2;
    private ChapterFragment chapterFragment;
    private String[] titles;
    private String CourseId;
    private String info;
    private boolean showDown = false;

    /**
     * The info field starts as the given text. Pages created before setInfo receive that text.
     */
    public CourseDetailPagerAdapter(FragmentManager fm, String[] titles, String CourseId, String info, boolean showDown) {
        super(fm);
        this.showDown = showDown;
        this.titles = titles;
        this.CourseId = CourseId;
        this.info = info;
    }

    /**
     * Only page 1 is updated at once. Page 2 gets the new text only if it is created after this
     * call.
     */
    public void setInfo(String info) {
        this.info = info;
        if (infoFragment1 != null) {
            infoFragment1.setInfo(info);
        }
    }

    /**
     * The course id is not stored, so it reaches page 2 only if that page already exists.
     */
    public void setCourseIdForTeacher(String courseId) {
        if (infoFragment2 != null) {
            infoFragment2.setCourseId(courseId);
        }
    }

    public void update(int item) {
        // Only item 0 reacts: the chapter page reloads its data. Any other item is ignored.
        switch (item) {
            case 0:
                if (chapterFragment != null) {
                    chapterFragment.getInitData();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions other than 0, 1 and 2 return null.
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
                fragment = infoFragment2;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The count follows the titles array, and getPageTitle indexes that same array.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
