/*
 * Holds one inflated item_user_category_item tree, whose root is a LinearLayout, with a direct
 * reference to its TextView child. The inflate overloads build the tree and hand it to bind; a
 * caller may also pass an existing tree to bind. The child is checked before the private
 * constructor runs, so itemUserCategoryItemName is never null in an instance.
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
public final class ItemUserCategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemUserCategoryItemName;

  private ItemUserCategoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemUserCategoryItemName) {
    this.rootView = rootView;
    this.itemUserCategoryItemName = itemUserCategoryItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false gives back the item root that bind needs, while parent still shapes the
    // layout params; attaching happens by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_user_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCategoryItemBinding bind(@NonNull View rootView) {
    // A missing child throws a NullPointerException whose message gives the id's resource name, so
    // the failing layout can be told apart.
    TextView itemUserCategoryItemName = ViewBindings.findChildViewById(rootView, R.id.item_user_category_item_name);
    if (itemUserCategoryItemName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.item_user_category_item_name)));
    }

    // The root cast throws ClassCastException if the tree's root is not a LinearLayout.
    return new ItemUserCategoryItemBinding((LinearLayout) rootView, itemUserCategoryItemName);
  }
}
