package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

/**
 * View binding of layout item_unselected_course_list; bind() fails on the first missing view.
 */
public final class ItemUnselectedCourseListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final ImageView courseStyle;

  @NonNull
  public final TextView period;

  @NonNull
  public final TextView prices;

  @NonNull
  public final Button addCourseBtn;

  private ItemUnselectedCourseListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView, @NonNull TextView courseName, @NonNull ImageView courseStyle, @NonNull TextView period, @NonNull TextView prices, @NonNull Button addCourseBtn) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.courseName = courseName;
    this.courseStyle = courseStyle;
    this.period = period;
    this.prices = prices;
    this.addCourseBtn = addCourseBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnselectedCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnselectedCourseListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_unselected_course_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnselectedCourseListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.course_name;
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.course_style;
      ImageView courseStyle = ViewBindings.findChildViewById(rootView, id);
      if (courseStyle == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.prices;
      TextView prices = ViewBindings.findChildViewById(rootView, id);
      if (prices == null) {
        break missingId;
      }

      id = R.id.add_course_btn;
      Button addCourseBtn = ViewBindings.findChildViewById(rootView, id);
      if (addCourseBtn == null) {
        break missingId;
      }

      return new ItemUnselectedCourseListBinding((ConstraintLayout) rootView, imageView, courseName, courseStyle, period, prices, addCourseBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
