/*
 * Supplies the fragments for a paging detail screen, one page per entry in titles: page 0 is the
 * selected-items fragment, page 1 the unselected-course fragment built from the plan's unselected
 * courses, and page 2 the exam fragment. Each created fragment is also written into the hosting
 * TrainDetailActivity's fragments list at its page index, so the context passed in must be that
 * activity.
 */
package com.ixdalio.planmodule.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.widget.LinearLayout;

import com.ixdalio.planmodule.activity.TrainDetailActivity;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.entity.PlanInfo;
import com.ixdalio.planmodule.fragment.ExamItemFragment;
import com.ixdalio.planmodule.fragment.TrainDetailItemSelectedFragment;
import com.ixdalio.planmodule.fragment.TrainDetailItemUnselectedFragment;

import java.util.ArrayList;
import java.util.List;

public class TrainDetailPageViewAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "TrainDetailPageViewAdapter";
    private Context context;
    private String[] titles;
    private LinearLayout layout;
    private PlanInfo planInfo;
    private RefreshListener onRefreshListener;

    public TrainDetailPageViewAdapter(Context context, FragmentManager fm, LinearLayout layout, String[] titles) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.layout = layout;
    }

    public void setPlanInfo(PlanInfo planInfo) {
        this.planInfo = planInfo;
    }

    public void setOnRefreshListener(RefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        switch (position) {
            case 0:
                // set replaces slot 0 when the list already has entries, so re-creating page 0
                // does not grow the list.
                f = TrainDetailItemSelectedFragment.newInstance(context, layout);
                if (((TrainDetailActivity) context).fragments.size() > 0) {
                    ((TrainDetailActivity) context).fragments.set(0, f);
                } else {
                    ((TrainDetailActivity) context).fragments.add(0, f);
                }
                break;
            case 1:
                // With no PlanInfo set yet, the page starts with an empty course list instead of
                // null.
                List<Course> courseList;

                if (planInfo != null) {
                    courseList = planInfo.getUnselected();
                } else {
                    courseList = new ArrayList<Course>();
                }

                f = TrainDetailItemUnselectedFragment.newInstance(context, layout, courseList);
                ((TrainDetailItemUnselectedFragment) f).setOnRefreshListener(new TrainDetailItemUnselectedFragment.RefreshListener() {
                    @Override
                    public void refresh(int way) {
                        onRefreshListener.refresh(way);
                    }
                });
                ((TrainDetailActivity) context).fragments.add(1, f);
                break;
            case 2:
                f = ExamItemFragment.newInstance(context, layout);
                ((TrainDetailActivity) context).fragments.add(2, f);
                break;

        }
        // Positions other than 0, 1 and 2 return null.
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    public interface RefreshListener {
        void refresh(int way);
    }

}
