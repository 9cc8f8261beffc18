/*
 * Shows a user's orders in two tabs, unpaid and paid, and each tab is an OrderListFragment built
 * for the login name taken from the launch intent. onBaseCreate reads that name before
 * initTabPagerView builds the adapter, because the adapter's constructor passes it to both
 * fragments. The first tab shown comes from an intent extra. A payment success switches to the
 * paid tab at index 1, whether a fragment reports it through OnPaySuccessListener or
 * onActivityResult gets request code 10000 with RESULT_OK.
 */
package com.ixdalio.rx.payment.ui;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ixdalio.rx.payment.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户订单列表
 */
public class UserOrderActivity extends BaseActivity implements OrderListFragment.OnPaySuccessListener {

    /**
     * Intent extra keys: the login name passed to both order fragments, and the index of the tab
     * to open first.
     */
    public static final String EXTRA_LOGIN_NAME = "LoginName";
    public static final String EXTRA_SHOW_TAB_PAGE = "ShowTabPage";

    private String loginName;

    private TabLayout tabView;

    @Override
    protected void onBaseCreate() {
        // This must run before initTabPagerView, since the adapter's constructor reads loginName.
        loginName = getIntent().getStringExtra(EXTRA_LOGIN_NAME);
        initTabPagerView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.payment_activity_user_order;
    }

    private void initTabPagerView() {
        TabFragmentAdapter adapter = new TabFragmentAdapter();

        ViewPager2 pagerView = findViewById(R.id.payment_pager);
        pagerView.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive while either is shown.
        pagerView.setOffscreenPageLimit(2);

        tabView = findViewById(R.id.payment_tab);
        tabView.setTabMode(TabLayout.MODE_FIXED);

        // The mediator names each tab from the adapter's title list, so tab order matches fragment
        // order.
        new TabLayoutMediator(tabView, pagerView,
                (tab, position) -> tab.setText(adapter.getPageTitle(position))
        ).attach();

        // getTabAt returns null for an index outside 0..1, so an extra such as 5 leaves the
        // default first tab selected.
        TabLayout.Tab tab = tabView.getTabAt(selectPage());
        if (tab != null) tab.select();
    }

    private int selectPage() {
        return getIntent().getIntExtra(EXTRA_SHOW_TAB_PAGE, 0);
    }

    @Override
    public void onPaySuccess() {
        // Index 1 is the paid tab, because the adapter adds the paid fragment and title second.
        TabLayout.Tab tab = tabView.getTabAt(1);
        if (tab != null) tab.select();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10000 together with RESULT_OK is treated as a payment success.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            onPaySuccess();
        }
    }

    private class TabFragmentAdapter extends FragmentStateAdapter {

        private final List<Fragment> fragmentList;
        private final List<String> titleList;

        public TabFragmentAdapter() {
            super(UserOrderActivity.this);
            fragmentList = new ArrayList<>();
            titleList = new ArrayList<>();

            // Both fragments are built up front; status 0 pairs with the unpaid title and status 1
            // with the paid title at the same index.
            fragmentList.add(OrderListFragment.newInstance(loginName, 0));
            fragmentList.add(OrderListFragment.newInstance(loginName, 1));

            titleList.add(getString(R.string.payment_label_unpaid));
            titleList.add(getString(R.string.payment_label_paid));
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the instances built in the constructor rather than creating new ones.
            return fragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return fragmentList.size();
        }

        /**
         * Used only by the TabLayoutMediator callback to label the tabs.
         */
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
