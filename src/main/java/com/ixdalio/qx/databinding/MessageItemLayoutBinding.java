/*
 * Exposes the five required children of message_item_layout, three TextViews, an ImageView and an
 * inner RelativeLayout, under a RelativeLayout root. Control runs from either inflate overload
 * into bind. bind resolves ids in declaration order, stops at the first null and reports it by
 * name, or else hands every view to the private constructor. Fields are final and never
 * reassigned, so a binding stays tied to the view tree it was built from.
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

public final class MessageItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView messageItemContentTv;

  @NonNull
  public final ImageView messageItemIv;

  @NonNull
  public final TextView messageItemNewCountTv;

  /**
   * Never the same object as getRoot(), because the lookup searches only the root's descendants.
   */
  @NonNull
  public final RelativeLayout messageItemRl;

  @NonNull
  public final TextView messageItemTitleTv;

  private MessageItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView messageItemContentTv, @NonNull ImageView messageItemIv,
      @NonNull TextView messageItemNewCountTv, @NonNull RelativeLayout messageItemRl,
      @NonNull TextView messageItemTitleTv) {
    this.rootView = rootView;
    this.messageItemContentTv = messageItemContentTv;
    this.messageItemIv = messageItemIv;
    this.messageItemNewCountTv = messageItemNewCountTv;
    this.messageItemRl = messageItemRl;
    this.messageItemTitleTv = messageItemTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent; the returned root is detached and the caller must add it to a
   * container.
   */
  @NonNull
  public static MessageItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message_item_content_tv;
      TextView messageItemContentTv = ViewBindings.findChildViewById(rootView, id);
      if (messageItemContentTv == null) {
        break missingId;
      }

      id = R.id.message_item_iv;
      ImageView messageItemIv = ViewBindings.findChildViewById(rootView, id);
      if (messageItemIv == null) {
        break missingId;
      }

      id = R.id.message_item_new_count_tv;
      TextView messageItemNewCountTv = ViewBindings.findChildViewById(rootView, id);
      if (messageItemNewCountTv == null) {
        break missingId;
      }

      id = R.id.message_item_rl;
      RelativeLayout messageItemRl = ViewBindings.findChildViewById(rootView, id);
      if (messageItemRl == null) {
        break missingId;
      }

      // The title view is checked last, so if it and an earlier view are both missing, the
      // exception names the earlier one.
      id = R.id.message_item_title_tv;
      TextView messageItemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (messageItemTitleTv == null) {
        break missingId;
      }

      return new MessageItemLayoutBinding((RelativeLayout) rootView, messageItemContentTv,
          messageItemIv, messageItemNewCountTv, messageItemRl, messageItemTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
