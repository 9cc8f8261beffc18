/*
 * Holds one inflated item_course_list_category tree, whose root is a LinearLayout, with a direct
 * reference to its TextView child. The inflate overloads build the tree and pass it to bind; a
 * caller may also bind an existing tree. The child is checked before construction, so itemName is
 * never null in an instance.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to
 * the views within them.
 */
public final class ItemCourseListCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemName;

  private ItemCourseListCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseListCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseListCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the item root rather than parent; attachToParent
    // true then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_course_list_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseListCategoryBinding bind(@NonNull View rootView) {
    // If no view with this id is found, the exception carries the id's resource name rather than
    // its bare number.
    TextView itemName = ViewBindings.findChildViewById(rootView, R.id.item_name);
    if (itemName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.item_name)));
    }

    // The root must be a LinearLayout; any other type throws ClassCastException here.
    return new ItemCourseListCategoryBinding((LinearLayout) rootView, itemName);
  }
}
