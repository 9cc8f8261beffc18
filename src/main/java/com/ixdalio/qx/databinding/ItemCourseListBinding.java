/*
 * Holds one inflated item_course_list tree, whose root is a LinearLayout, with fields for one
 * ImageView and five TextView children. The inflate overloads build the tree and hand it to bind;
 * a caller may also bind a tree it already has. bind looks up all six ids in a fixed order and
 * calls the private constructor only when all are found, so no field of an instance is null.
 * Otherwise it throws a NullPointerException that names the first missing id.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
public final class ItemCourseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView courseListIv;

  @NonNull
  public final TextView coursePlays;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemPriceOld;

  @NonNull
  public final TextView itemTeacher;

  private ItemCourseListBinding(@NonNull LinearLayout rootView, @NonNull ImageView courseListIv,
      @NonNull TextView coursePlays, @NonNull TextView courseTitle, @NonNull TextView itemPrice,
      @NonNull TextView itemPriceOld, @NonNull TextView itemTeacher) {
    this.rootView = rootView;
    this.courseListIv = courseListIv;
    this.coursePlays = coursePlays;
    this.courseTitle = courseTitle;
    this.itemPrice = itemPrice;
    this.itemPriceOld = itemPriceOld;
    this.itemTeacher = itemTeacher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the item root that bind expects;
    // the manual addView then does the attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_course_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so the break leaves the id of the first missing view. For
    // example, if course_list_iv, course_plays and course_title are found but item_price is
    // absent, the message names item_price and the last two ids are never searched.
    missingId: {
      id = R.id.course_list_iv;
      ImageView courseListIv = ViewBindings.findChildViewById(rootView, id);
      if (courseListIv == null) {
        break missingId;
      }

      id = R.id.course_plays;
      TextView coursePlays = ViewBindings.findChildViewById(rootView, id);
      if (coursePlays == null) {
        break missingId;
      }

      id = R.id.course_title;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.item_price;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.item_price_old;
      TextView itemPriceOld = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceOld == null) {
        break missingId;
      }

      id = R.id.item_teacher;
      TextView itemTeacher = ViewBindings.findChildViewById(rootView, id);
      if (itemTeacher == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemCourseListBinding((LinearLayout) rootView, courseListIv, coursePlays,
          courseTitle, itemPrice, itemPriceOld, itemTeacher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
