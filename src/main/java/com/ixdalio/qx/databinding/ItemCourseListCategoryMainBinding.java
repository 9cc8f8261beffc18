/*
 * Holds one inflated item_course_list_category_main tree, whose root is a RelativeLayout, with a
 * direct reference to its CheckedTextView child. Both inflate overloads end in bind, which checks
 * the child before it calls the private constructor, so itemName is never null in an instance. A
 * missing child raises a NullPointerException that names the id.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to
 * the views within them.
 */
public final class ItemCourseListCategoryMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckedTextView itemName;

  private ItemCourseListCategoryMainBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckedTextView itemName) {
    this.rootView = rootView;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseListCategoryMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseListCategoryMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_course_list_category_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseListCategoryMainBinding bind(@NonNull View rootView) {
    // The found view is typed as CheckedTextView; a view with this id of another type would fail
    // on the assignment with ClassCastException.
    CheckedTextView itemName = ViewBindings.findChildViewById(rootView, R.id.item_name);
    if (itemName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.item_name)));
    }

    // The root must be a RelativeLayout. This differs from the LinearLayout root that
    // ItemCourseListCategoryBinding expects for a child with the same id.
    return new ItemCourseListCategoryMainBinding((RelativeLayout) rootView, itemName);
  }
}
