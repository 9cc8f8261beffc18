package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.ixdalio.planmodulekotlin.R;

/**
 * View binding of layout activity_plan_detail; bind() fails on the first missing view.
 */
public final class ActivityPlanDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlanModuleToolbarBinding toolBar;

  @NonNull
  public final LinearLayout appBarChild;

  @NonNull
  public final TextView planTitle;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView assessValue;

  @NonNull
  public final TextView tip1;

  @NonNull
  public final TextView planEvaluate;

  @NonNull
  public final Button notActivate;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final Button addCourseBtn;

  @NonNull
  public final IncludeRefreshDataLayoutBinding detailRefreshDataLayout;

  private ActivityPlanDetailBinding(@NonNull FrameLayout rootView, @NonNull PlanModuleToolbarBinding toolBar, @NonNull LinearLayout appBarChild, @NonNull TextView planTitle, @NonNull TextView endTime, @NonNull TextView assessValue, @NonNull TextView tip1, @NonNull TextView planEvaluate, @NonNull Button notActivate, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull Button addCourseBtn, @NonNull IncludeRefreshDataLayoutBinding detailRefreshDataLayout) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.appBarChild = appBarChild;
    this.planTitle = planTitle;
    this.endTime = endTime;
    this.assessValue = assessValue;
    this.tip1 = tip1;
    this.planEvaluate = planEvaluate;
    this.notActivate = notActivate;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.addCourseBtn = addCourseBtn;
    this.detailRefreshDataLayout = detailRefreshDataLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_plan_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      PlanModuleToolbarBinding binding_toolBar = PlanModuleToolbarBinding.bind(toolBar);

      id = R.id.app_bar_child;
      LinearLayout appBarChild = ViewBindings.findChildViewById(rootView, id);
      if (appBarChild == null) {
        break missingId;
      }

      id = R.id.plan_title;
      TextView planTitle = ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.assess_value;
      TextView assessValue = ViewBindings.findChildViewById(rootView, id);
      if (assessValue == null) {
        break missingId;
      }

      id = R.id.tip1;
      TextView tip1 = ViewBindings.findChildViewById(rootView, id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.plan_evaluate;
      TextView planEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (planEvaluate == null) {
        break missingId;
      }

      id = R.id.not_activate;
      Button notActivate = ViewBindings.findChildViewById(rootView, id);
      if (notActivate == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.add_course_btn;
      Button addCourseBtn = ViewBindings.findChildViewById(rootView, id);
      if (addCourseBtn == null) {
        break missingId;
      }

      id = R.id.detail_refresh_data_layout;
      View detailRefreshDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailRefreshDataLayout == null) {
        break missingId;
      }
      IncludeRefreshDataLayoutBinding binding_detailRefreshDataLayout = IncludeRefreshDataLayoutBinding.bind(detailRefreshDataLayout);

      return new ActivityPlanDetailBinding((FrameLayout) rootView, binding_toolBar, appBarChild, planTitle, endTime, assessValue, tip1, planEvaluate, notActivate, tabLayout, viewPager, addCourseBtn, binding_detailRefreshDataLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
