/*
 * Binds a comment list screen with a RelativeLayout root that contains a SwipeRefreshLayout and a
 * ListView. bind looks up both by id, the list first, and throws a NullPointerException naming the
 * first one absent. Here the swipe container is a child found by id, not the root as in
 * FavorNewsFragmentLayoutBinding.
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

public final class FragmentCourseCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView courseCommentLv;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentCourseCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView courseCommentLv, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.courseCommentLv = courseCommentLv;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is carried out by addView after inflation. A true flag with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.fragment_course_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.course_comment_lv;
      ListView courseCommentLv = ViewBindings.findChildViewById(rootView, id);
      if (courseCommentLv == null) {
        break missingId;
      }

      // Reassigning id before this lookup lets the error report swipe_container when only the list
      // was found.
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a root of another type yields
      // ClassCastException.
      return new FragmentCourseCommentBinding((RelativeLayout) rootView, courseCommentLv,
          swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
