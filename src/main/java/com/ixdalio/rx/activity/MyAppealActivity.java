/*
 * Hosts three tabbed fragment pages labelled from the titles array, and lets the title bar's next
 * button switch all of them into and out of a delete mode. PageAdapter creates or restores each
 * page's fragment and records it in deleteListeners. onClick walks that list and calls showDelete
 * on each entry. The button's tag holds the current mode as a Boolean.
 */
package com.ixdalio.rx.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.fragment.MyAnswerCommentFragment;
import com.ixdalio.rx.fragment.MyAnswerFragment;
import com.ixdalio.rx.fragment.MyAppealFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyAppealActivity extends BaseActivity {
    @BindView(R.id.my_indicator)
    TabPageIndicator myIndicator;
    @BindView(R.id.my_pager)
    ViewPager myPager;
    /**
     * Drives the page count, the tab labels and the offscreen limit, so adding a title also needs
     * a matching case in getItem.
     */
    private String[] titles = {"我的互助", "我的回答", "我的评论"};
    /**
     * Every page fragment must implement DeleteListener, since getItem and instantiateItem cast to
     * it.
     */
    private List<DeleteListener> deleteListeners;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_appeal;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initSubView() {

    }

    @Override
    protected void initData() {
        nextButton.setVisibility(View.VISIBLE);
        commonTitleTv.setText("我的互助");
        nextButton.setText("删除");
        deleteListeners = new ArrayList<>();
        myPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        // A limit of 3 keeps all three pages alive, so every fragment stays registered and reacts
        // to the delete toggle.
        myPager.setOffscreenPageLimit(titles.length);
        myIndicator.setViewPager(myPager);
        myIndicator.setCurrentItem(0);
    }

    @OnClick(R.id.next_button)
    @Optional
    void onClick() {
        // A null tag counts as not deleting, so the first tap turns delete mode on. The tag and
        // label change inside the loops, so with no registered listener the button stays as it
        // was.
        if (nextButton.getTag() != null && (boolean) nextButton.getTag()) {
            //已经是完成状态
            for (DeleteListener l : deleteListeners) {
                l.showDelete(false);
                nextButton.setTag(false);
                nextButton.setText("删除");
            }
        } else {
            for (DeleteListener l : deleteListeners) {
                l.showDelete(true);
                nextButton.setTag(true);
                nextButton.setText("完成");
            }
        }
    }

    class PageAdapter extends FragmentStatePagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = MyAppealFragment.newInstance();
                    break;
                case 1:
                    fragment = MyAnswerFragment.newInstance();
                    break;
                case 2:
                    fragment = MyAnswerCommentFragment.newInstance();
                    break;
            }
            // Registers each newly created fragment; the contains check in instantiateItem keeps
            // it from being added a second time.
            deleteListeners.add((DeleteListener) fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // FragmentStatePagerAdapter can return a fragment restored from saved state without
            // calling getItem. This check adds such fragments and skips the ones getItem already
            // added.
            if (!deleteListeners.contains(item)) {
                deleteListeners.add((DeleteListener) item);
            }
            return item;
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

    //是否显示删除
    public interface DeleteListener {
        void showDelete(boolean flag);
    }
}
