/*
 * Binds a course list row with a LinearLayout root. The row holds an ImageView, four TextViews, a
 * nested LinearLayout and one untyped View, all required. inflate builds the tree and passes its
 * root to bind, which checks seven ids one after another. It stops at the first absent one with a
 * NullPointerException naming it. Every field except the root comes from a lookup by id.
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

public final class CourseItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView courseListIv;

  @NonNull
  public final TextView coursePlays;

  @NonNull
  public final TextView courseTag;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final TextView delete;

  @NonNull
  public final LinearLayout rightLl;

  /**
   * Declared as a plain View, so the lookup under R.id.view accepts any widget type and cannot
   * fail with ClassCastException.
   */
  @NonNull
  public final View view;

  private CourseItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView courseListIv,
      @NonNull TextView coursePlays, @NonNull TextView courseTag, @NonNull TextView courseTitle,
      @NonNull TextView delete, @NonNull LinearLayout rightLl, @NonNull View view) {
    this.rootView = rootView;
    this.courseListIv = courseListIv;
    this.coursePlays = coursePlays;
    this.courseTag = courseTag;
    this.courseTitle = courseTitle;
    this.delete = delete;
    this.rightLl = rightLl;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.course_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseItemBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup so that, after a break, it still names the view that
    // was missing. For instance, a missing right_ll is reported even though course_list_iv through
    // delete were all found.
    int id;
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

      id = R.id.course_tag;
      TextView courseTag = ViewBindings.findChildViewById(rootView, id);
      if (courseTag == null) {
        break missingId;
      }

      id = R.id.course_title;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      // The TextView type is checked at assignment. If the layout declared a different widget
      // under delete, a ClassCastException is thrown rather than the missing-view error.
      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.right_ll;
      LinearLayout rightLl = ViewBindings.findChildViewById(rootView, id);
      if (rightLl == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast comes last, after all seven children have been found.
      return new CourseItemBinding((LinearLayout) rootView, courseListIv, coursePlays, courseTag,
          courseTitle, delete, rightLl, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
