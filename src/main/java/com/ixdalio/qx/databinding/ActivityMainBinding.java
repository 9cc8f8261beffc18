package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixdalio.qx.R;

/** Binding for activity_main. */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final android.widget.RelativeLayout rootView;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 fragmentContentVp;

  @NonNull
  public final android.widget.RadioGroup mainTabs;

  @NonNull
  public final android.widget.RadioButton homeRb;

  @NonNull
  public final android.widget.RadioButton courseCategory;

  @NonNull
  public final android.widget.RadioButton mineRb;

  @NonNull
  public final android.widget.RelativeLayout adRl;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView homeAds;

  @NonNull
  public final android.widget.ImageView closeAds;

  private ActivityMainBinding(@NonNull View rootView) {
    this.rootView = (android.widget.RelativeLayout) rootView;
    fragmentContentVp = rootView.findViewById(R.id.fragment_content_vp);
    mainTabs = rootView.findViewById(R.id.main_tabs);
    homeRb = rootView.findViewById(R.id.home_rb);
    courseCategory = rootView.findViewById(R.id.course_category);
    mineRb = rootView.findViewById(R.id.mine_rb);
    adRl = rootView.findViewById(R.id.ad_rl);
    homeAds = rootView.findViewById(R.id.home_ads);
    closeAds = rootView.findViewById(R.id.close_ads);
  }

  @Override
  @NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    return new ActivityMainBinding(rootView);
  }
}
