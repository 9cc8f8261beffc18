/*
 * Binds a course package card whose root is a ConstraintLayout. The card holds a cover ImageView
 * and three TextViews for plays, price and title. inflate produces the view tree, and bind
 * requires all four children. It builds the holder only when each lookup returns a view, and
 * otherwise throws a NullPointerException carrying the missing id's resource name.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class CoursePackageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView plays;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  private CoursePackageItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cover,
      @NonNull TextView plays, @NonNull TextView price, @NonNull TextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.plays = plays;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoursePackageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root keeps no layout params from a container and is not added
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoursePackageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The boolean given to the inflater is always false, and attaching happens through
    // parent.addView. A true flag with a null parent therefore throws there.
    View root = inflater.inflate(R.layout.course_package_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoursePackageItemBinding bind(@NonNull View rootView) {
    // Lookups go cover, plays, price, title. The first null breaks out of the block with id still
    // holding that lookup's id.
    int id;
    missingId: {
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.plays;
      TextView plays = ViewBindings.findChildViewById(rootView, id);
      if (plays == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast is only reached once every child exists. Binding a root of
      // another type throws ClassCastException.
      return new CoursePackageItemBinding((ConstraintLayout) rootView, cover, plays, price, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
