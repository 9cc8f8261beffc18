/*
 * Holds one inflated item_user_category_title tree, whose root is a FrameLayout, with a direct
 * reference to its TextView child. Both inflate overloads build the tree and pass it to bind; a
 * caller may also bind an existing tree. The child is checked before construction, so
 * itemUserCategoryTitleName is never null in an instance.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
public final class ItemUserCategoryTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView itemUserCategoryTitleName;

  private ItemUserCategoryTitleBinding(@NonNull FrameLayout rootView,
      @NonNull TextView itemUserCategoryTitleName) {
    this.rootView = rootView;
    this.itemUserCategoryTitleName = itemUserCategoryTitleName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserCategoryTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCategoryTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the FrameLayout root instead of parent; when
    // attachToParent is true, addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_user_category_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCategoryTitleBinding bind(@NonNull View rootView) {
    // If no view with this id is found, the exception reports the id's resource name rather than
    // its bare number.
    TextView itemUserCategoryTitleName = ViewBindings.findChildViewById(rootView, R.id.item_user_category_title_name);
    if (itemUserCategoryTitleName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.item_user_category_title_name)));
    }

    // Here the root must be a FrameLayout, unlike the LinearLayout roots of the other user
    // category items; any other type throws ClassCastException.
    return new ItemUserCategoryTitleBinding((FrameLayout) rootView, itemUserCategoryTitleName);
  }
}
