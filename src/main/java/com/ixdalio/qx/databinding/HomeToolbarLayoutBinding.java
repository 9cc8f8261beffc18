/*
 * Binds the home_toolbar_layout view tree, a RelativeLayout root with two ImageButtons, a nested
 * RelativeLayout and two TextViews, to public final fields. inflate builds the tree and passes its
 * root to bind. bind resolves the five ids in order and throws on the first one that is absent, so
 * the constructor runs only when all five were found.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class HomeToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton messageIb;

  @NonNull
  public final RelativeLayout messageRl;

  @NonNull
  public final ImageButton mineIb;

  @NonNull
  public final TextView newMessageCount;

  @NonNull
  public final TextView title;

  private HomeToolbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton messageIb, @NonNull RelativeLayout messageRl,
      @NonNull ImageButton mineIb, @NonNull TextView newMessageCount, @NonNull TextView title) {
    this.rootView = rootView;
    this.messageIb = messageIb;
    this.messageRl = messageRl;
    this.mineIb = mineIb;
    this.newMessageCount = newMessageCount;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false, the caller must attach getRoot() to a container; when it is
   * true, the root is added after parent's existing children.
   */
  @NonNull
  public static HomeToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeToolbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message_ib;
      ImageButton messageIb = ViewBindings.findChildViewById(rootView, id);
      if (messageIb == null) {
        break missingId;
      }

      // message_rl is looked up separately from message_ib, and the search covers every descendant
      // of the root, so it succeeds whether or not one view sits inside the other.
      id = R.id.message_rl;
      RelativeLayout messageRl = ViewBindings.findChildViewById(rootView, id);
      if (messageRl == null) {
        break missingId;
      }

      id = R.id.mine_ib;
      ImageButton mineIb = ViewBindings.findChildViewById(rootView, id);
      if (mineIb == null) {
        break missingId;
      }

      id = R.id.new_message_count;
      TextView newMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (newMessageCount == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HomeToolbarLayoutBinding((RelativeLayout) rootView, messageIb, messageRl, mineIb,
          newMessageCount, title);
    }
    // Reached only through a break above; for example, a layout lacking new_message_count arrives
    // here with id set to R.id.new_message_count, after message_ib, message_rl and mine_ib were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
