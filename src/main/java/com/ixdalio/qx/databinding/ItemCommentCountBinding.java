/*
 * Wraps the item_comment_count layout, a LinearLayout holding one required TextView, in a typed
 * binding. inflate creates the view and calls bind, and bind either returns a binding whose
 * comments field is non-null or throws.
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

public final class ItemCommentCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView comments;

  private ItemCommentCountBinding(@NonNull LinearLayout rootView, @NonNull TextView comments) {
    this.rootView = rootView;
    this.comments = comments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent argument matters even when not attaching, because LayoutInflater uses it to build
   * the root's layout params.
   */
  @NonNull
  public static ItemCommentCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_comment_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentCountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.comments;
      TextView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view is not a LinearLayout; bind also
      // accepts an existing view that has a comments descendant, not only one from inflate.
      return new ItemCommentCountBinding((LinearLayout) rootView, comments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
