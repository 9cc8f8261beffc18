/*
 * Binds a layout whose root is a RelativeLayout holding a ListView, a SwipeRefreshLayout and a
 * sub-layout wrapped in its own NoSearchDataBinding. inflate creates the tree and passes the root
 * to bind. bind casts the root, finds the three children in order and binds the sub-layout through
 * NoSearchDataBinding.bind. It throws a NullPointerException naming the first missing ID.
 */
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

public final class ActivityRelatedCourseListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, since bind assigns the cast root to it.
   */
  @NonNull
  public final RelativeLayout activityRelatedCourseList;

  @NonNull
  public final ListView courseLv;

  /**
   * A binding rather than a view, created by passing the view found under no_data_layout to
   * NoSearchDataBinding.bind.
   */
  @NonNull
  public final NoSearchDataBinding noDataLayout;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private ActivityRelatedCourseListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityRelatedCourseList, @NonNull ListView courseLv,
      @NonNull NoSearchDataBinding noDataLayout, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.activityRelatedCourseList = activityRelatedCourseList;
    this.courseLv = courseLv;
    this.noDataLayout = noDataLayout;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelatedCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelatedCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_related_course_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelatedCourseListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    RelativeLayout activityRelatedCourseList = (RelativeLayout) rootView;

    // The root was cast above, outside this block, so a root that is not a RelativeLayout throws
    // ClassCastException before any lookup runs.
    int id;
    missingId: {
      id = R.id.course_lv;
      ListView courseLv = ViewBindings.findChildViewById(rootView, id);
      if (courseLv == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      // Runs only after the sub-layout's view is found; anything NoSearchDataBinding.bind throws
      // propagates from here before swipe_container is checked.
      NoSearchDataBinding binding_noDataLayout = NoSearchDataBinding.bind(noDataLayout);

      // Here the swipe container is a child found by ID, not the root.
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new ActivityRelatedCourseListBinding((RelativeLayout) rootView,
          activityRelatedCourseList, courseLv, binding_noDataLayout, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
