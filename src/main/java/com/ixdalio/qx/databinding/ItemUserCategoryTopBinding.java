/*
 * Holds one inflated item_user_category_top tree, whose root is a LinearLayout, with a direct
 * reference to its ImageView child. The inflate overloads build the tree and hand it to bind; a
 * caller may also bind an existing tree. bind checks the child before it calls the private
 * constructor, so itemUserCategoryTopImage is never null in an instance.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to
 * the views within them.
 */
public final class ItemUserCategoryTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemUserCategoryTopImage;

  private ItemUserCategoryTopBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemUserCategoryTopImage) {
    this.rootView = rootView;
    this.itemUserCategoryTopImage = itemUserCategoryTopImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserCategoryTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCategoryTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes this return the item root for bind, with parent used only for
    // layout params; attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_user_category_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCategoryTopBinding bind(@NonNull View rootView) {
    // A missing child fails right away, and the exception names the id's resource name.
    ImageView itemUserCategoryTopImage = ViewBindings.findChildViewById(rootView, R.id.item_user_category_top_image);
    if (itemUserCategoryTopImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.item_user_category_top_image)));
    }

    // The root must be a LinearLayout; any other root type throws ClassCastException at this cast.
    return new ItemUserCategoryTopBinding((LinearLayout) rootView, itemUserCategoryTopImage);
  }
}
