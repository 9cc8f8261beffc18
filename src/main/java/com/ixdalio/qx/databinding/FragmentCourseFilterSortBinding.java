/*
 * Binds the three checkable sort options (all, hot, new) of the course sort filter layout to typed
 * public fields. Either inflate overload inflates the layout and funnels into bind, which can also
 * be given a root inflated elsewhere. bind checks the children in a fixed order and returns only
 * when all three are found. Otherwise it throws naming the first id it missed. getRoot returns the
 * kept root view.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class FragmentCourseFilterSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView courseFilterSortAll;

  @NonNull
  public final CheckedTextView courseFilterSortHot;

  @NonNull
  public final CheckedTextView courseFilterSortNew;

  private FragmentCourseFilterSortBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView courseFilterSortAll, @NonNull CheckedTextView courseFilterSortHot,
      @NonNull CheckedTextView courseFilterSortNew) {
    this.rootView = rootView;
    this.courseFilterSortAll = courseFilterSortAll;
    this.courseFilterSortHot = courseFilterSortHot;
    this.courseFilterSortNew = courseFilterSortNew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseFilterSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseFilterSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the inflater from attaching while still letting the parent supply
    // layout params. Attaching then happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_course_filter_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseFilterSortBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup breaks out with id still set to the id just tried. For example, if the
    // hot option is absent, the message names R.id.course_filter_sort_hot, and the new option is
    // never looked up.
    missingId: {
      id = R.id.course_filter_sort_all;
      CheckedTextView courseFilterSortAll = ViewBindings.findChildViewById(rootView, id);
      if (courseFilterSortAll == null) {
        break missingId;
      }

      id = R.id.course_filter_sort_hot;
      CheckedTextView courseFilterSortHot = ViewBindings.findChildViewById(rootView, id);
      if (courseFilterSortHot == null) {
        break missingId;
      }

      id = R.id.course_filter_sort_new;
      CheckedTextView courseFilterSortNew = ViewBindings.findChildViewById(rootView, id);
      if (courseFilterSortNew == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast requires a LinearLayout root,
      // otherwise ClassCastException is thrown here.
      return new FragmentCourseFilterSortBinding((LinearLayout) rootView, courseFilterSortAll,
          courseFilterSortHot, courseFilterSortNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
