/*
 * Binds a selected-course row under a ConstraintLayout root. The row holds text views courseName,
 * period and progress, image views courseStyle and imageView, and the FrameLayout flIv. The
 * inflate overloads create the row and pass it to bind, which looks up the six children in field
 * order. bind returns a binding only when all six exist and otherwise throws, naming the first
 * missing id.
 */
package com.ixdalio.planmodulekotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.planmodulekotlin.R;

/**
 * Instances can be made only by bind, so each field points at a child that was present when bind
 * ran.
 */
public final class ItemSelectedCourseListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final ImageView courseStyle;

  /**
   * flIv and imageView reuse the ids used by the plan row. Because each binding searches only its
   * own root, there is no clash.
   */
  @NonNull
  public final FrameLayout flIv;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView period;

  @NonNull
  public final TextView progress;

  private ItemSelectedCourseListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView courseName, @NonNull ImageView courseStyle, @NonNull FrameLayout flIv,
      @NonNull ImageView imageView, @NonNull TextView period, @NonNull TextView progress) {
    this.rootView = rootView;
    this.courseName = courseName;
    this.courseStyle = courseStyle;
    this.flIv = flIv;
    this.imageView = imageView;
    this.period = period;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectedCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching; the root's layout attributes are
    // not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params. attachToRoot stays false so the row root,
    // not the parent, reaches bind.
    View root = inflater.inflate(R.layout.item_selected_course_list, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectedCourseListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // id is updated before every lookup. On a break it holds the absent child, e.g. a missing
      // course_style makes the message end in ":id/course_style".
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

      id = R.id.fl_iv;
      FrameLayout flIv = ViewBindings.findChildViewById(rootView, id);
      if (flIv == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.progress;
      // progress is checked last, so its absence is reported only when the other five children
      // were found.
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Casting the root after the checks means a non-ConstraintLayout root throws
      // ClassCastException rather than the missing-view error.
      return new ItemSelectedCourseListBinding((ConstraintLayout) rootView, courseName, courseStyle,
          flIv, imageView, period, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
