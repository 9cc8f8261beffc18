/*
 * Binds message_list_item_layout, a ConstraintLayout holding three required TextViews, to typed
 * fields. inflate creates the tree and forwards its root to bind. bind looks up content, time and
 * title in that order, and the private constructor runs only after all three are non-null.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class MessageListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageListItemContentTv;

  @NonNull
  public final TextView messageListItemTimeTv;

  @NonNull
  public final TextView messageListItemTitleTv;

  /**
   * Takes views already checked by bind and does no checking of its own.
   */
  private MessageListItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageListItemContentTv, @NonNull TextView messageListItemTimeTv,
      @NonNull TextView messageListItemTitleTv) {
    this.rootView = rootView;
    this.messageListItemContentTv = messageListItemContentTv;
    this.messageListItemTimeTv = messageListItemTimeTv;
    this.messageListItemTitleTv = messageListItemTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating and binding happen in one step, so a layout missing any of the three ids fails here
   * with NullPointerException rather than later at first use.
   */
  @NonNull
  public static MessageListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListItemLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up; after a break it still names the failed lookup,
    // which the exception message reports.
    int id;
    missingId: {
      id = R.id.message_list_item_content_tv;
      TextView messageListItemContentTv = ViewBindings.findChildViewById(rootView, id);
      if (messageListItemContentTv == null) {
        break missingId;
      }

      id = R.id.message_list_item_time_tv;
      TextView messageListItemTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (messageListItemTimeTv == null) {
        break missingId;
      }

      id = R.id.message_list_item_title_tv;
      TextView messageListItemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (messageListItemTitleTv == null) {
        break missingId;
      }

      return new MessageListItemLayoutBinding((ConstraintLayout) rootView, messageListItemContentTv,
          messageListItemTimeTv, messageListItemTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without message_list_item_time_tv gives a message ending in
    // id/message_list_item_time_tv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
