/*
 * Holds one inflated item_account_select tree, whose root is a RelativeLayout, plus four fields
 * that point into it, so callers skip repeated lookups. Both inflate overloads build the tree and
 * pass it to bind; a caller may also pass a tree it already has straight to bind. bind finds each
 * required child by id before it calls the private constructor, so every field is non-null once an
 * instance exists. If a child is absent, no instance is made and a NullPointerException names the
 * first missing id.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;
import com.ixdalio.notyu.view.RoundImageView;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to
 * the views within them.
 */
public final class ItemAccountSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final TextView loginName;

  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final RoundImageView userAvatar;

  private ItemAccountSelectBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checked,
      @NonNull TextView loginName, @NonNull RelativeLayout rlItem,
      @NonNull RoundImageView userAvatar) {
    this.rootView = rootView;
    this.checked = checked;
    this.loginName = loginName;
    this.rlItem = rlItem;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this call returns the layout's own root, which bind needs, rather
    // than parent; parent only supplies layout params. If attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_account_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id in id first, so a break leaves the id of the first view not found.
    // For example, if checked is found but login_name is not, the message names login_name and
    // user_avatar is never searched.
    missingId: {
      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.login_name;
      TextView loginName = ViewBindings.findChildViewById(rootView, id);
      if (loginName == null) {
        break missingId;
      }

      // rlItem is the root itself, cast to RelativeLayout rather than looked up, so it is the same
      // object getRoot returns.
      RelativeLayout rlItem = (RelativeLayout) rootView;

      id = R.id.user_avatar;
      RoundImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      return new ItemAccountSelectBinding((RelativeLayout) rootView, checked, loginName, rlItem,
          userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
