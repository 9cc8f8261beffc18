package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdalio.qx.R;
import com.ixdalio.planmodule.view.PinnedHeaderListView;

/**
 * Binding for activity_my_course.
 */
public final class ActivityMyCourseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PinnedHeaderListView myCourseLv;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private ActivityMyCourseBinding(@NonNull RelativeLayout rootView, @NonNull PinnedHeaderListView myCourseLv, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.myCourseLv = myCourseLv;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCourseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.my_course_lv;
      PinnedHeaderListView myCourseLv = ViewBindings.findChildViewById(rootView, id);
      if (myCourseLv == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new ActivityMyCourseBinding((RelativeLayout) rootView, myCourseLv, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
