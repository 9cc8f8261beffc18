/*
 * Sets the title, links a tab layout to a pager backed by DownPagerAdapter, and optionally shows
 * one banner ad. The title-bar button's label doubles as the edit state: onClick flips it and
 * broadcasts EDIT_ACTION, and editStatus reads it back. When a list fragment reports a tapped
 * item, onListFragmentInteraction opens one of three activities chosen by the item's type.
 */
package com.ixdalio.rx.activity;

import android.content.Intent;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdalio.adsmodule.AdsUtil;
import com.ixdalio.planmodulekotlin.activity.CourseDetailActivity;
import com.ixdalio.planmodulekotlin.utils.ProgressUtil;
import com.ixdalio.qx.R;
import com.ixdalio.qx.download.entity.DownloadItem;
import com.ixdalio.rx.adapter.DownPagerAdapter;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.fragment.DownloadFragment;
import com.ixdalio.rx.network.ad.AdEntity;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.rx.utils.UserManager;
import com.jallevo.app.rx.base.image.BaseImage;

public class DownloadActivity extends BaseActivity implements
        DownloadFragment.OnListFragmentInteractionListener {
    /**
     * Action of the broadcast sent on every toggle of the title button; receivers must register
     * for this exact string.
     */
    public static final String EDIT_ACTION = "EDIT_ACTION";
    @BindView(R.id.download_tab_layout)
    TabLayout downloadTabLayout;
    @BindView(R.id.my_pager)
    ViewPager myPager;
    public AdEntity adEntity;
    @BindView(R.id.ad_iv)
    ImageView adIv;
    @BindView(R.id.wifi_layout)
    View wifi_layout;

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initSubView() {

    }

    @Override
    protected void initData() {
        commonTitleTv.setText("下载管理");
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText("删除");
        ProgressUtil.dealwifi(wifi_layout, this, UserManager.getLoginName());
        myPager.setAdapter(new DownPagerAdapter(getSupportFragmentManager()));
        downloadTabLayout.setupWithViewPager(myPager);
        // Only the first entry of the shared ad list is used; if the list is empty, adEntity stays
        // null and the banner stays hidden.
        if (AdsUtil.list5.size() > 0) {
            adEntity = AdsUtil.list5.get(0);
        }
        if (adEntity != null) {
            int w = DisplayUtil.getScreenWidth(context);
            // The cast assumes the banner's parent is a LinearLayout; any other parent type would
            // throw ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adIv.getLayoutParams();
            // The height is a fifth of the screen width, so a 1080 px wide screen gives a 216 px
            // banner.
            params.height = w / 5;
            adIv.setLayoutParams(params);
            adIv.setVisibility(View.VISIBLE);
            BaseImage.showImage(adEntity.getImage_url(), adIv);
            adIv.setOnClickListener(view -> WelcomeActivity.adClick(adEntity, context));
        }
        // Requested on every initData call, whether or not a banner was shown.
        WelcomeActivity.getAdByNet(context);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @OnClick({R.id.next_button})
    void onClick(View view) {
        if (view == nextButton) {
            // The label text is the only edit-mode state, so both labels here must match the one
            // compared in editStatus exactly.
            if (nextButton.getText().equals("删除")) {
                nextButton.setText("完成");
            } else {
                nextButton.setText("删除");
            }
            Intent intent = new Intent();
            intent.setAction(EDIT_ACTION);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onListFragmentInteraction(DownloadItem item) {
        // Items whose status is not 3 are ignored.
        if (3 == item.getStatus().intValue()) {
            if (StringUtils.isBlank(item.getType())) {//微课
                TaoCourseDownVideoActivity.start(context, item);
            } else if (item.getType().equals("document")) {
                //document
                Intent intent = new Intent(context, DocumentReaderActivity.class);
                intent.putExtra("name", item.getTitle());
                intent.putExtra("id", item.getSection_id());//本文件

                intent.putExtra("columnId", item.getChapter_id());

                intent.putExtra("categoryName", item.getGroup_title());

                startActivity(intent);
            } else if (UserManager.isLogin(context)) {
                Intent intent = new Intent(context, CourseDetailActivity.class);
                intent.putExtra("plan_id", item.getPland_id());
                intent.putExtra("course_id", item.getCourse_id());
                intent.putExtra("plan_name", item.getType());
                startActivity(intent);

            }
        }
    }

    @Override
    public boolean editStatus() {
        return !nextButton.getText().equals("删除");
    }
}
