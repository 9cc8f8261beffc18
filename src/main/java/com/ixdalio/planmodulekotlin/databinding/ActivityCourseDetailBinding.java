package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

/**
 * View binding of layout activity_course_detail; bind() fails on the first missing view.
 */
public final class ActivityCourseDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlanModuleToolbarBinding toolBar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final TextView teacher;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ExpandTextviewBinding expandTextview;

  @NonNull
  public final RecyclerView chapterList;

  @NonNull
  public final NoDataLayoutBinding noDataLayout;

  @NonNull
  public final IncludeRefreshDataLayoutBinding detailRefreshDataLayout;

  private ActivityCourseDetailBinding(@NonNull ConstraintLayout rootView, @NonNull PlanModuleToolbarBinding toolBar, @NonNull ImageView imageView, @NonNull TextView courseName, @NonNull TextView teacher, @NonNull TextView duration, @NonNull ExpandTextviewBinding expandTextview, @NonNull RecyclerView chapterList, @NonNull NoDataLayoutBinding noDataLayout, @NonNull IncludeRefreshDataLayoutBinding detailRefreshDataLayout) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.imageView = imageView;
    this.courseName = courseName;
    this.teacher = teacher;
    this.duration = duration;
    this.expandTextview = expandTextview;
    this.chapterList = chapterList;
    this.noDataLayout = noDataLayout;
    this.detailRefreshDataLayout = detailRefreshDataLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_course_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      PlanModuleToolbarBinding binding_toolBar = PlanModuleToolbarBinding.bind(toolBar);

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.course_name;
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.teacher;
      TextView teacher = ViewBindings.findChildViewById(rootView, id);
      if (teacher == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.expand_textview;
      View expandTextview = ViewBindings.findChildViewById(rootView, id);
      if (expandTextview == null) {
        break missingId;
      }
      ExpandTextviewBinding binding_expandTextview = ExpandTextviewBinding.bind(expandTextview);

      id = R.id.chapter_list;
      RecyclerView chapterList = ViewBindings.findChildViewById(rootView, id);
      if (chapterList == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      NoDataLayoutBinding binding_noDataLayout = NoDataLayoutBinding.bind(noDataLayout);

      id = R.id.detail_refresh_data_layout;
      View detailRefreshDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailRefreshDataLayout == null) {
        break missingId;
      }
      IncludeRefreshDataLayoutBinding binding_detailRefreshDataLayout = IncludeRefreshDataLayoutBinding.bind(detailRefreshDataLayout);

      return new ActivityCourseDetailBinding((ConstraintLayout) rootView, binding_toolBar, imageView, courseName, teacher, duration, binding_expandTextview, chapterList, binding_noDataLayout, binding_detailRefreshDataLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
