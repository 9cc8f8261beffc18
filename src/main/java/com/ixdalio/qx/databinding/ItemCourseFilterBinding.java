/*
 * Holds an item_course_filter tree whose root is itself a CheckedTextView, so no child lookup is
 * needed. inflate builds the tree and bind wraps it, with itemName and getRoot both returning the
 * root.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixdalio.qx.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to
 * the views within them.
 */
public final class ItemCourseFilterBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView itemName;

  private ItemCourseFilterBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView itemName) {
    this.rootView = rootView;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_course_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseFilterBinding bind(@NonNull View rootView) {
    // Only an explicit null check runs here, because the single field is the root and there is no
    // child that can be missing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // itemName is the root cast again, not a separate view; a root of any other type throws
    // ClassCastException.
    CheckedTextView itemName = (CheckedTextView) rootView;

    return new ItemCourseFilterBinding((CheckedTextView) rootView, itemName);
  }
}
