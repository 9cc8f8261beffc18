package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixdalio.planmodulekotlin.databinding.RequestCommitProgressLayoutBinding;
import com.ixdalio.qx.R;

/**
 * Binding for activity_download.
 */
public final class ActivityDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adIv;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CommonTitleLayoutBinding commonTitleLayout;

  @NonNull
  public final TabLayout downloadTabLayout;

  @NonNull
  public final ViewPager2 myPager;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RequestCommitProgressLayoutBinding wifiLayout;

  private ActivityDownloadBinding(@NonNull LinearLayout rootView, @NonNull ImageView adIv, @NonNull AppBarLayout appBar, @NonNull CommonTitleLayoutBinding commonTitleLayout, @NonNull TabLayout downloadTabLayout, @NonNull ViewPager2 myPager, @NonNull Toolbar toolbar, @NonNull RequestCommitProgressLayoutBinding wifiLayout) {
    this.rootView = rootView;
    this.adIv = adIv;
    this.appBar = appBar;
    this.commonTitleLayout = commonTitleLayout;
    this.downloadTabLayout = downloadTabLayout;
    this.myPager = myPager;
    this.toolbar = toolbar;
    this.wifiLayout = wifiLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ad_iv;
      ImageView adIv = ViewBindings.findChildViewById(rootView, id);
      if (adIv == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.common_title_layout;
      View commonTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonTitleLayout == null) {
        break missingId;
      }
      CommonTitleLayoutBinding binding_commonTitleLayout = CommonTitleLayoutBinding.bind(commonTitleLayout);

      id = R.id.download_tab_layout;
      TabLayout downloadTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadTabLayout == null) {
        break missingId;
      }

      id = R.id.my_pager;
      ViewPager2 myPager = ViewBindings.findChildViewById(rootView, id);
      if (myPager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wifi_layout;
      View wifiLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiLayout == null) {
        break missingId;
      }
      RequestCommitProgressLayoutBinding binding_wifiLayout = RequestCommitProgressLayoutBinding.bind(wifiLayout);

      return new ActivityDownloadBinding((LinearLayout) rootView, adIv, appBar, binding_commonTitleLayout, downloadTabLayout, myPager, toolbar, binding_wifiLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
