/*
 * Holds one inflated item_ad_list tree, whose root is a LinearLayout, with a direct reference to
 * its single ImageView child. The inflate overloads build the tree and pass it to bind; a caller
 * may also pass an existing tree to bind. bind checks the child before it constructs, so imageAd
 * is never null in an instance.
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
public final class ItemAdListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageAd;

  private ItemAdListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageAd) {
    this.rootView = rootView;
    this.imageAd = imageAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item root for bind, while parent still supplies
    // layout params. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_ad_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdListBinding bind(@NonNull View rootView) {
    // A missing child fails fast with its resource name, which Resources.getResourceName gives in
    // package:type/entry form.
    ImageView imageAd = ViewBindings.findChildViewById(rootView, R.id.image_ad);
    if (imageAd == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.image_ad)));
    }

    // The cast throws ClassCastException if the given root is not a LinearLayout.
    return new ItemAdListBinding((LinearLayout) rootView, imageAd);
  }
}
