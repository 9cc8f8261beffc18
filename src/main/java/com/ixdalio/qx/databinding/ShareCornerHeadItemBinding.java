/*
 * Wraps share_corner_head_item, a RelativeLayout root with a TextView and an ImageView, in a
 * binding with typed fields. inflate inflates the layout and hands it to bind. bind finds
 * corner_module, then imagebtn, and throws naming the first one absent, so a returned binding
 * always holds both views.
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

public final class ShareCornerHeadItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cornerModule;

  @NonNull
  public final ImageView imagebtn;

  private ShareCornerHeadItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cornerModule, @NonNull ImageView imagebtn) {
    this.rootView = rootView;
    this.cornerModule = cornerModule;
    this.imagebtn = imagebtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareCornerHeadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareCornerHeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_corner_head_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view, not only one from inflate, as long as it is a RelativeLayout with both ids
   * among its descendants; otherwise it throws ClassCastException or NullPointerException.
   */
  @NonNull
  public static ShareCornerHeadItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.corner_module;
      TextView cornerModule = ViewBindings.findChildViewById(rootView, id);
      if (cornerModule == null) {
        break missingId;
      }

      // Reached only if corner_module was found; a missing imagebtn leaves id at R.id.imagebtn for
      // the message.
      id = R.id.imagebtn;
      ImageView imagebtn = ViewBindings.findChildViewById(rootView, id);
      if (imagebtn == null) {
        break missingId;
      }

      return new ShareCornerHeadItemBinding((RelativeLayout) rootView, cornerModule, imagebtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
