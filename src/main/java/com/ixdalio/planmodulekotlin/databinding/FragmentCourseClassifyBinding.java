/*
 * Binds a FrameLayout holding one RecyclerView, classify_list_view, to a typed field. inflate
 * builds the tree and passes it to bind, which looks the list up and throws with its resource name
 * if it is absent.
 */
package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

public final class FragmentCourseClassifyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView classifyListView;

  private FragmentCourseClassifyBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView classifyListView) {
    this.rootView = rootView;
    this.classifyListView = classifyListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters only; with attachToParent true, the view is added to it by
   * hand, so it must be non-null.
   */
  @NonNull
  public static FragmentCourseClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_course_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseClassifyBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to report its resource name.
    int id;
    // Only one lookup, so a break always means classify_list_view was missing.
    missingId: {
      id = R.id.classify_list_view;
      RecyclerView classifyListView = ViewBindings.findChildViewById(rootView, id);
      if (classifyListView == null) {
        break missingId;
      }

      // The top view must be a FrameLayout for this cast to succeed.
      return new FragmentCourseClassifyBinding((FrameLayout) rootView, classifyListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
