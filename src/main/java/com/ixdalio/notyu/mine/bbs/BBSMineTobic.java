/*
 * Shows one user's forum activity as three swipeable tabs: topics, replies and followed topics.
 * The user arrives as the serializable intent extra "toCUser". initView always sets up the header
 * and the tab titles. initData builds the three fragments and wires the pager and indicator, and
 * it runs only when the user is present. Otherwise a toast appears and the pager gets no adapter.
 * ImagePagerAdapter reads the activity's mFragments list, so that list must be filled before the
 * adapter is set.
 */
package com.ixdalio.notyu.mine.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdalio.planmodule.base.NotyuFragmentActivity;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.qx.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 用户的我发布的
 */
public class BBSMineTobic extends NotyuFragmentActivity implements View.OnClickListener {

    /**
     * Holds this activity; it is passed to the tab fragments and used for toasts and the exit
     * animation.
     */
    private Activity activity;
    // 频道相关的参数
    private ViewPager myChannel_viewPager;
    private TabPageIndicator myChannel_indicator;
    private ImagePagerAdapter channelPageViewAdapter;
    /**
     * Tab titles, indexed by pager position; entry i must describe mFragments entry i.
     */
    String[] titles;
    /**
     * Shared with ImagePagerAdapter, which takes its page count and pages directly from this list.
     */
    List<Fragment> mFragments = new ArrayList<Fragment>();
    private TextView left_btn_tv;
    private Fragment mybbsFragment;
    private Fragment myCommentsFragment;
    private Fragment mycareFragment;
    private ToCUser toCUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_detail);
        activity = this;
        // The extra may be absent; initView runs before the null check so the header is ready in
        // both cases.
        toCUser = (ToCUser) getIntent().getSerializableExtra("toCUser");
        initView();
        // With no user, initData is skipped and the pager stays empty under the toast.
        if (toCUser == null) {
            ToastUtils.showToastMust(activity, getString(R.string.userinfo_is_null_lable));
        } else {
            initData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * @description 初始化控件的View的相关信息
     */
    private void initView() {
        // Titles 0, 1 and 2 follow the order in which initData adds the fragments.
        titles = new String[3];
        titles[0] = getString(R.string.bbs_topic_topic_lable); // 话题
        titles[1] = getString(R.string.bbs_topic_repay_lable); // 回复话题
        titles[2] = getString(R.string.bbs_topic_care_lable); // 关注
        findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.left_btn_layout).setOnClickListener(this);
        left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
        left_btn_tv.setText(getString(R.string.user_mine_topic));
        findViewById(R.id.right_btn_layout1).setVisibility(View.GONE);
        findViewById(R.id.right_btn_layout).setVisibility(View.GONE);

        myChannel_indicator = (TabPageIndicator) findViewById(R.id.myorder_indicator);
        myChannel_viewPager = (ViewPager) findViewById(R.id.myorder_pager);

    }

    /**
     * @description 初始化数据
     */
    private void initData() {
        // Clearing first keeps the count at three if this runs again, since getCount is
        // mFragments.size().
        mFragments.clear();
        // Each fragment gets the user and its own tab position, 0 to 2.
        mybbsFragment = TabBBSMineTopicFragment.newInstance(activity, toCUser, 0);
        myCommentsFragment = TabBBSMineCommentFragment.newInstance(activity, toCUser, 1);
        mycareFragment = TabBBSMineCareFragment.newInstance(activity, toCUser, 2);
        mFragments.add(mybbsFragment);
        mFragments.add(myCommentsFragment);
        mFragments.add(mycareFragment);
        channelPageViewAdapter = new ImagePagerAdapter(getSupportFragmentManager(), titles);
        myChannel_viewPager.setAdapter(channelPageViewAdapter);
        // With three pages, a limit of 2 keeps both other pages alive from any tab.
        myChannel_viewPager.setOffscreenPageLimit(2);
        // The indicator is bound after the adapter is set because it reads titles through the
        // pager's adapter.
        myChannel_indicator.setViewPager(myChannel_viewPager);
        // Selects the first tab 100 ms later, through a Handler created on the thread running
        // onCreate.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                myChannel_viewPager.setCurrentItem(0);

            }

        }, 100);
    }

    /**
     * Pages and count come from the outer mFragments; titles come from the array passed in, which
     * is the activity's titles.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private String[] titles;

        public ImagePagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles and mFragments both hold three entries, so every position the pager asks for
            // is in range.
            return titles[position];
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn_layout:
                // Closes the screen, then applies exit animation mode 1 through ActivityTool.
                finish();
                ActivityTool.setAcitiityAnimation(activity, 1);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same animation as the header button, and
        // super.onKeyDown still runs and gives the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            ActivityTool.setAcitiityAnimation(activity, 1);
        }
        return super.onKeyDown(keyCode, event);
    }

}
