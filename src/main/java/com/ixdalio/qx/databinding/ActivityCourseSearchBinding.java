package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdalio.qx.R;

/**
 * Binding for activity_course_search.
 */
public final class ActivityCourseSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NoSearchDataBinding noDataLayout;

  @NonNull
  public final ListView searchCourseLv;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private ActivityCourseSearchBinding(@NonNull RelativeLayout rootView, @NonNull NoSearchDataBinding noDataLayout, @NonNull ListView searchCourseLv, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.noDataLayout = noDataLayout;
    this.searchCourseLv = searchCourseLv;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_course_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.no_data_layout;
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      NoSearchDataBinding binding_noDataLayout = NoSearchDataBinding.bind(noDataLayout);

      id = R.id.search_course_lv;
      ListView searchCourseLv = ViewBindings.findChildViewById(rootView, id);
      if (searchCourseLv == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new ActivityCourseSearchBinding((RelativeLayout) rootView, binding_noDataLayout, searchCourseLv, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
