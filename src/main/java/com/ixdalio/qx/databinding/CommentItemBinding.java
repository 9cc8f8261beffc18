/*
 * Binds a comment row layout with a LinearLayout root. inflate produces the view tree, and bind
 * collects five children by id before building the holder: three TextViews, the delete
 * LinearLayout and a RoundImageView. topLl is the root view itself rather than a looked-up child,
 * so topLl and getRoot() return the same object. A missing child makes bind throw a
 * NullPointerException naming its id instead of returning a partial binding.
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
import com.ixdalio.notyu.view.RoundImageView;

public final class CommentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout deleteLl;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout topLl;

  @NonNull
  public final TextView userName;

  @NonNull
  public final RoundImageView userPhoto;

  private CommentItemBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull LinearLayout deleteLl, @NonNull TextView time, @NonNull LinearLayout topLl,
      @NonNull TextView userName, @NonNull RoundImageView userPhoto) {
    this.rootView = rootView;
    this.content = content;
    this.deleteLl = deleteLl;
    this.time = time;
    this.topLl = topLl;
    this.userName = userName;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets inflation take layout params from it. Because the view is added
    // separately, attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentItemBinding bind(@NonNull View rootView) {
    // Lookups run in the order content, delete_ll, time, user_name, user_photo. id is set before
    // each one, so the error after the block names the first view that is absent.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.delete_ll;
      LinearLayout deleteLl = ViewBindings.findChildViewById(rootView, id);
      if (deleteLl == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root is cast without a lookup. A root that is not a LinearLayout throws
      // ClassCastException here, after the first three lookups have already succeeded.
      LinearLayout topLl = (LinearLayout) rootView;

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_photo;
      // The generic lookup is cast to RoundImageView at assignment, so a different widget under
      // user_photo throws ClassCastException rather than the missing-view error.
      RoundImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      return new CommentItemBinding((LinearLayout) rootView, content, deleteLl, time, topLl,
          userName, userPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
