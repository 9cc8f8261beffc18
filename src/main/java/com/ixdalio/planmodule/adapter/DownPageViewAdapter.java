/*
 * Pages between two DownItemFragment tabs, index 0 and index 1, sharing one layout. The titles
 * array provides the tab labels and sets the page count.
 */
package com.ixdalio.planmodule.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.widget.LinearLayout;

import com.ixdalio.planmodule.activity.MyDownActivity;
import com.ixdalio.planmodule.fragment.DownItemFragment;

/**
 * Fragment切换
 */
public class DownPageViewAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "DownPageViewAdapter";
    private Context context;
    private String[] titles;
    private LinearLayout layout;

    public DownPageViewAdapter(Context context, FragmentManager fm, LinearLayout layout, String[] titles) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.layout = layout;

    }

    //Fragment切换
    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment and appends it to the activity's fragments list, so
        // context must be a MyDownActivity. Positions other than 0 and 1 give null.
        Log.i(TAG, "[getItem]" + position);
        DownItemFragment downItemFragment = null;
        switch (position) {
            case 0:
                downItemFragment = DownItemFragment.newInstance(context, layout, 0);
                break;
            case 1:
                downItemFragment = DownItemFragment.newInstance(context, layout, 1);
                break;
            default:
                break;
        }

        ((MyDownActivity) context).fragments.add(downItemFragment);
        return downItemFragment;
    }

    //Fragment布局头
    @Override
    public CharSequence getPageTitle(int position) {
        Log.i(TAG, "[getPageTitle]" + titles[position]);
        return titles[position];
    }

    @Override
    public int getCount() {
        // The page count is the number of titles, so titles must line up with the positions that
        // getItem handles.
        return titles.length;
    }
}
