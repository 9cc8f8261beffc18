/*
 * Supplies four fixed pager tabs, each backed by a different fragment and titled from titles. As a
 * FragmentStatePagerAdapter, it builds a fresh fragment in getItem whenever the pager needs a
 * page.
 */
package com.ixdalio.rx.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixdalio.rx.download.RxCourseDownloadedFragment;
import com.ixdalio.rx.download.TrainDownloadedFragment;
import com.ixdalio.rx.fragment.DocumentDownloadFragment;
import com.ixdalio.rx.fragment.DownloadFragment;

public class DownPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Its length sets the page count, and its order must match the cases in getItem so that each
     * title sits over the right fragment.
     */
    private String[] titles = {"培训计划", "淘课", "教辅", "下载中"};

    public DownPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new TrainDownloadedFragment();
                break;
            case 1:
                fragment = new RxCourseDownloadedFragment();
                break;
            case 2:
                fragment = new DocumentDownloadFragment();
                break;
            case 3:
                fragment = new DownloadFragment();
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
