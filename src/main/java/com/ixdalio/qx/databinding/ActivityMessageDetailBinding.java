/*
 * Binds a layout whose root is a NestedScrollView, exposing three TextViews and one untyped View
 * as final fields. inflate creates the view tree, optionally adds it to a parent, and passes the
 * root to bind. bind looks up the four views in a fixed order. It either builds the instance
 * through the private constructor or throws a NullPointerException naming the first ID not found.
 */
package com.ixdalio.qx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalio.qx.R;

public final class ActivityMessageDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView messageDetailContentTv;

  @NonNull
  public final TextView messageDetailTimeTv;

  @NonNull
  public final TextView messageDetailTitleTv;

  /**
   * Declared only as View, so this ID may belong to any view type in the layout.
   */
  @NonNull
  public final View view2;

  /**
   * Called only from bind, after all four lookups succeeded, so no field is ever null.
   */
  private ActivityMessageDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView messageDetailContentTv, @NonNull TextView messageDetailTimeTv,
      @NonNull TextView messageDetailTitleTv, @NonNull View view2) {
    this.rootView = rootView;
    this.messageDetailContentTv = messageDetailContentTv;
    this.messageDetailTimeTv = messageDetailTimeTv;
    this.messageDetailTitleTv = messageDetailTitleTv;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater but attachToRoot stays false, and attaching happens below,
    // so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each lookup lets a break leave this block with id naming the missing view.
    // For example, if message_detail_time_tv is absent, the block exits at the second lookup and
    // the message names that ID.
    missingId: {
      id = R.id.message_detail_content_tv;
      TextView messageDetailContentTv = ViewBindings.findChildViewById(rootView, id);
      if (messageDetailContentTv == null) {
        break missingId;
      }

      id = R.id.message_detail_time_tv;
      TextView messageDetailTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (messageDetailTimeTv == null) {
        break missingId;
      }

      id = R.id.message_detail_title_tv;
      TextView messageDetailTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (messageDetailTitleTv == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      return new ActivityMessageDetailBinding((NestedScrollView) rootView, messageDetailContentTv,
          messageDetailTimeTv, messageDetailTitleTv, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
