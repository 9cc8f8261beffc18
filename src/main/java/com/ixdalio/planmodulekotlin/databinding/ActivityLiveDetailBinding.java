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
 * View binding of layout activity_live_detail; bind() fails on the first missing view.
 */
public final class ActivityLiveDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlanModuleToolbarBinding toolBar;

  @NonNull
  public final ImageView liveImageView;

  @NonNull
  public final TextView liveName;

  @NonNull
  public final ExpandTextviewBinding liveExpandTextview;

  @NonNull
  public final RecyclerView liveExpandList;

  @NonNull
  public final IncludeRefreshDataLayoutBinding detailRefreshDataLayout;

  private ActivityLiveDetailBinding(@NonNull ConstraintLayout rootView, @NonNull PlanModuleToolbarBinding toolBar, @NonNull ImageView liveImageView, @NonNull TextView liveName, @NonNull ExpandTextviewBinding liveExpandTextview, @NonNull RecyclerView liveExpandList, @NonNull IncludeRefreshDataLayoutBinding detailRefreshDataLayout) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.liveImageView = liveImageView;
    this.liveName = liveName;
    this.liveExpandTextview = liveExpandTextview;
    this.liveExpandList = liveExpandList;
    this.detailRefreshDataLayout = detailRefreshDataLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_live_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      PlanModuleToolbarBinding binding_toolBar = PlanModuleToolbarBinding.bind(toolBar);

      id = R.id.live_image_view;
      ImageView liveImageView = ViewBindings.findChildViewById(rootView, id);
      if (liveImageView == null) {
        break missingId;
      }

      id = R.id.live_name;
      TextView liveName = ViewBindings.findChildViewById(rootView, id);
      if (liveName == null) {
        break missingId;
      }

      id = R.id.live_expand_textview;
      View liveExpandTextview = ViewBindings.findChildViewById(rootView, id);
      if (liveExpandTextview == null) {
        break missingId;
      }
      ExpandTextviewBinding binding_liveExpandTextview = ExpandTextviewBinding.bind(liveExpandTextview);

      id = R.id.live_expand_list;
      RecyclerView liveExpandList = ViewBindings.findChildViewById(rootView, id);
      if (liveExpandList == null) {
        break missingId;
      }

      id = R.id.detail_refresh_data_layout;
      View detailRefreshDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailRefreshDataLayout == null) {
        break missingId;
      }
      IncludeRefreshDataLayoutBinding binding_detailRefreshDataLayout = IncludeRefreshDataLayoutBinding.bind(detailRefreshDataLayout);

      return new ActivityLiveDetailBinding((ConstraintLayout) rootView, binding_toolBar, liveImageView, liveName, binding_liveExpandTextview, liveExpandList, binding_detailRefreshDataLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
