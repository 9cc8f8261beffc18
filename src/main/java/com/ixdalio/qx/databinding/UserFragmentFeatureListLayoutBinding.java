/*
 * Binds the user_fragment_feature_list_layout view tree to typed fields, one for each of twenty
 * required child views grouped into five entries (course, down, message, order, train), each with
 * a count text, icon, container layout and name text. Either inflate overload creates the tree and
 * passes it to bind, which looks up every child by ID and fails on the first one absent. The
 * resulting object only holds references to the views; it neither copies nor changes them.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

/**
 * A view binding class for the layout file {@code R.layout.user_fragment_feature_list_layout}.
 */
public final class UserFragmentFeatureListLayoutBinding implements ViewBinding {
  /**
   * Root LinearLayout returned by getRoot; bind casts the view it is given to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the five entries has the same four fields in this order: count text, icon, container
   * layout and name text.
   */
  @NonNull
  public final TextView courseCount;

  @NonNull
  public final ImageView courseIcon;

  @NonNull
  public final ConstraintLayout courseLayout;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final TextView downCount;

  @NonNull
  public final ImageView downIcon;

  @NonNull
  public final ConstraintLayout downLayout;

  @NonNull
  public final TextView downName;

  @NonNull
  public final TextView messageCount;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final ConstraintLayout messageLayout;

  @NonNull
  public final TextView messageName;

  @NonNull
  public final TextView orderCount;

  @NonNull
  public final ImageView orderIcon;

  @NonNull
  public final ConstraintLayout orderLayout;

  @NonNull
  public final TextView orderName;

  @NonNull
  public final TextView trainCount;

  @NonNull
  public final ImageView trainIcon;

  @NonNull
  public final ConstraintLayout trainLayout;

  @NonNull
  public final TextView trainName;

  /**
   * Only bind calls this private constructor, and only after every lookup has succeeded, so all
   * twenty fields are non-null.
   */
  private UserFragmentFeatureListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView courseCount, @NonNull ImageView courseIcon,
      @NonNull ConstraintLayout courseLayout, @NonNull TextView courseName,
      @NonNull TextView downCount, @NonNull ImageView downIcon,
      @NonNull ConstraintLayout downLayout, @NonNull TextView downName,
      @NonNull TextView messageCount, @NonNull ImageView messageIcon,
      @NonNull ConstraintLayout messageLayout, @NonNull TextView messageName,
      @NonNull TextView orderCount, @NonNull ImageView orderIcon,
      @NonNull ConstraintLayout orderLayout, @NonNull TextView orderName,
      @NonNull TextView trainCount, @NonNull ImageView trainIcon,
      @NonNull ConstraintLayout trainLayout, @NonNull TextView trainName) {
    this.rootView = rootView;
    this.courseCount = courseCount;
    this.courseIcon = courseIcon;
    this.courseLayout = courseLayout;
    this.courseName = courseName;
    this.downCount = downCount;
    this.downIcon = downIcon;
    this.downLayout = downLayout;
    this.downName = downName;
    this.messageCount = messageCount;
    this.messageIcon = messageIcon;
    this.messageLayout = messageLayout;
    this.messageName = messageName;
    this.orderCount = orderCount;
    this.orderIcon = orderIcon;
    this.orderLayout = orderLayout;
    this.orderName = orderName;
    this.trainCount = trainCount;
    this.trainIcon = trainIcon;
    this.trainLayout = trainLayout;
    this.trainName = trainName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFragmentFeatureListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFragmentFeatureListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from it without
    // adding the view; the addView below does the attaching and needs parent to be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.user_fragment_feature_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child throws with the view already added to parent.
    return bind(root);
  }

  @NonNull
  public static UserFragmentFeatureListLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is assigned before each lookup, so when a break leaves this block it still holds the ID
    // that was not found; for example, if course_count is found but course_icon is not, id equals
    // R.id.course_icon when control reaches the error below.
    missingId: {
      id = R.id.course_count;
      // findChildViewById searches the views below rootView and returns null when none has the ID;
      // the declared local type must match the view's actual class or the assignment fails with a
      // ClassCastException.
      TextView courseCount = ViewBindings.findChildViewById(rootView, id);
      if (courseCount == null) {
        break missingId;
      }

      id = R.id.course_icon;
      ImageView courseIcon = ViewBindings.findChildViewById(rootView, id);
      if (courseIcon == null) {
        break missingId;
      }

      id = R.id.course_layout;
      ConstraintLayout courseLayout = ViewBindings.findChildViewById(rootView, id);
      if (courseLayout == null) {
        break missingId;
      }

      id = R.id.course_name;
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      // The down entry follows the same count, icon, layout, name order as the course entry; this
      // order decides which missing ID is reported first.
      id = R.id.down_count;
      TextView downCount = ViewBindings.findChildViewById(rootView, id);
      if (downCount == null) {
        break missingId;
      }

      id = R.id.down_icon;
      ImageView downIcon = ViewBindings.findChildViewById(rootView, id);
      if (downIcon == null) {
        break missingId;
      }

      id = R.id.down_layout;
      ConstraintLayout downLayout = ViewBindings.findChildViewById(rootView, id);
      if (downLayout == null) {
        break missingId;
      }

      id = R.id.down_name;
      TextView downName = ViewBindings.findChildViewById(rootView, id);
      if (downName == null) {
        break missingId;
      }

      id = R.id.message_count;
      TextView messageCount = ViewBindings.findChildViewById(rootView, id);
      if (messageCount == null) {
        break missingId;
      }

      id = R.id.message_icon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.message_layout;
      ConstraintLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.message_name;
      TextView messageName = ViewBindings.findChildViewById(rootView, id);
      if (messageName == null) {
        break missingId;
      }

      id = R.id.order_count;
      TextView orderCount = ViewBindings.findChildViewById(rootView, id);
      if (orderCount == null) {
        break missingId;
      }

      id = R.id.order_icon;
      ImageView orderIcon = ViewBindings.findChildViewById(rootView, id);
      if (orderIcon == null) {
        break missingId;
      }

      id = R.id.order_layout;
      ConstraintLayout orderLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.order_name;
      TextView orderName = ViewBindings.findChildViewById(rootView, id);
      if (orderName == null) {
        break missingId;
      }

      id = R.id.train_count;
      TextView trainCount = ViewBindings.findChildViewById(rootView, id);
      if (trainCount == null) {
        break missingId;
      }

      id = R.id.train_icon;
      ImageView trainIcon = ViewBindings.findChildViewById(rootView, id);
      if (trainIcon == null) {
        break missingId;
      }

      id = R.id.train_layout;
      ConstraintLayout trainLayout = ViewBindings.findChildViewById(rootView, id);
      if (trainLayout == null) {
        break missingId;
      }

      id = R.id.train_name;
      TextView trainName = ViewBindings.findChildViewById(rootView, id);
      if (trainName == null) {
        break missingId;
      }

      // Reached only if all twenty lookups succeeded; the root cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new UserFragmentFeatureListLayoutBinding((LinearLayout) rootView, courseCount,
          courseIcon, courseLayout, courseName, downCount, downIcon, downLayout, downName,
          messageCount, messageIcon, messageLayout, messageName, orderCount, orderIcon, orderLayout,
          orderName, trainCount, trainIcon, trainLayout, trainName);
    }
    // getResourceName turns the numeric ID into its full resource name of the form
    // package:type/entry so the message is readable; it throws Resources.NotFoundException if the
    // ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
