/*
 * Binds the course-detail layout: a LinearLayout root with four ComposeView slots (bootomLayout,
 * expiriedLl, toolbar, videoView), a ViewPager2, a TabLayout, and RelativeLayout and LinearLayout
 * containers. inflate builds the tree without attaching it and passes the root to bind. bind finds
 * nine children by id in order, takes the root field directly from the top view, and returns all
 * ten views or throws with the name of the first absent id. The root field and getRoot() return
 * the same LinearLayout.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixdalio.qx.R;
import com.google.android.material.tabs.TabLayout;

/**
 * 课程详情页
 */
public final class ActivityTaoCourseInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView bootomLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinearLayout coordinatorLayout;

  @NonNull
  public final ComposeView expiriedLl;

  @NonNull
  public final ViewPager2 pager;

  /**
   * The same object as rootView. It is the layout's top view, so it is not searched for among the
   * children.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Nothing in this class connects tabLayout to pager; that is left to the code using the binding.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ComposeView toolbar;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final ComposeView videoView;

  private ActivityTaoCourseInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView bootomLayout, @NonNull RelativeLayout container,
      @NonNull LinearLayout coordinatorLayout, @NonNull ComposeView expiriedLl,
      @NonNull ViewPager2 pager, @NonNull LinearLayout root, @NonNull TabLayout tabLayout,
      @NonNull ComposeView toolbar, @NonNull RelativeLayout videoLayout,
      @NonNull ComposeView videoView) {
    this.rootView = rootView;
    this.bootomLayout = bootomLayout;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.expiriedLl = expiriedLl;
    this.pager = pager;
    this.root = root;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.videoLayout = videoLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaoCourseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaoCourseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_tao_course_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaoCourseInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Order matters for reporting: with both tab_layout and video_view absent, the message names
    // tab_layout because it is checked first.
    missingId: {
      id = R.id.bootom_layout;
      ComposeView bootomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bootomLayout == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      LinearLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.expiried_ll;
      ComposeView expiriedLl = ViewBindings.findChildViewById(rootView, id);
      if (expiriedLl == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so no id is set and this step can never break out.
      // A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ComposeView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_layout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.video_view;
      ComposeView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts give the same object, which is stored in
      // both rootView and root.
      return new ActivityTaoCourseInfoBinding((LinearLayout) rootView, bootomLayout, container,
          coordinatorLayout, expiriedLl, pager, root, tabLayout, toolbar, videoLayout, videoView);
    }
    // E.g. with pager absent, id holds R.id.pager, and the root cast after that step is never
    // reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
