/*
 * Builds the pages of a fragment pager. Position 0 is a TrainDetailItemSelectedFragment, 1 is a
 * TrainDetailItemUnselectedFragment given the plan's unselected courses, and 2 is an
 * ExamItemFragment. Each page it creates is also recorded in the hosting TrainDetailActivity's
 * fragments list at the same index, so the context passed in must be that activity. The titles
 * array sets both the page count and the tab labels. setPlanInfo must run before page 1 is
 * created, or that page starts with an empty course list.
 */
package com.ixdalio.notyu.train;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.widget.LinearLayout;

import com.ixdalio.notyu.entity.plan.Course;
import com.ixdalio.notyu.entity.plan.PlanInfo;
import com.ixdalio.notyu.train.exam.ExamItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训任务item 适配器
 */
public class TrainDetailPageViewAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "TrainDetailPageViewAdapter";
    private Context context;
    private String[] titles;
    private LinearLayout layout;
    private PlanInfo planInfo;
    /**
     * Receives the counts that page 1 reports through its own listener; it is read only when page
     * 1 fires, not when the page is built.
     */
    private RefreshListener onRefreshListener;

    public void setPlanInfo(PlanInfo planInfo) {
        this.planInfo = planInfo;
    }

    public void setOnRefreshListener(RefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface RefreshListener {
        public void refresh(int num);
    }

    public TrainDetailPageViewAdapter(Context context, FragmentManager fm, LinearLayout layout, String[] titles) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.layout = layout;
    }


    @Override
    public Fragment getItem(int position) {
        // Any position other than 0, 1 or 2 falls through to default and returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = TrainDetailItemSelectedFragment.newInstance(context, layout);
                storeFragment(position, fragment);
                break;
            case 1:
                List<Course> courses;
                // Without plan info the page gets a new empty list, never null.
                if (planInfo != null) {
                    courses = planInfo.getUnselected();
                } else {
                    courses = new ArrayList<>();
                }
                fragment = TrainDetailItemUnselectedFragment.newInstance(context, layout, courses);
                ((TrainDetailItemUnselectedFragment) fragment).setOnRefreshListener(new TrainDetailItemUnselectedFragment
                        .RefreshListener() {
                    @Override
                    public void refresh(int num) {
                        onRefreshListener.refresh(num);
                    }
                });
                storeFragment(position, fragment);
                break;
            case 2:
                fragment = ExamItemFragment.newInstance(context, layout);
                storeFragment(position, fragment);
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * Overwrites the slot when the list already reaches this index, otherwise inserts at it; e.g.
     * if the pager recreates page 0 after it was first stored, the old fragment is replaced rather
     * than a second entry being added.
     */
    private void storeFragment(int position, Fragment fragment) {
        TrainDetailActivity activity = (TrainDetailActivity) context;
        if (position < activity.fragments.size()) {
            activity.fragments.set(position, fragment);
        } else {
            activity.fragments.add(position, fragment);
        }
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
